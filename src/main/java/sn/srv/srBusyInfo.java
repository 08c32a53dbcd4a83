/*
 * Message of type BUSYINFO carrying one optional int count, which is set after the no-arg
 * constructor runs.
 */
package sn.srv;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class srBusyInfo extends srData {
    @Element(required = false) public int mCount;

    public srBusyInfo() { dataType = snType.BUSYINFO; }

    public srBusyInfo(int count) {
        this();
        mCount = count;
    }
}
