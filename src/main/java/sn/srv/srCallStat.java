/*
 * Message of type CALLSTAT carrying one optional int mNewCall, which is set after chaining to the
 * no-arg constructor.
 */
package sn.srv;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class srCallStat extends srData {
    @Element(required = false) public int mNewCall;

    public srCallStat() { dataType = snType.CALLSTAT; }

    public srCallStat(int newcall) {
        this();
        mNewCall = newcall;
    }
}
