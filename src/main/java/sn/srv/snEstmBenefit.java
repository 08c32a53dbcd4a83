/*
 * Message of type ESTMBENEFIT carrying optional mStart and mEnd strings, which are stored exactly
 * as given.
 */
package sn.srv;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class snEstmBenefit extends snData {
    @Element(required = false) public String mStart, mEnd;
    public snEstmBenefit() { dataType = snType.ESTMBENEFIT; }
    public snEstmBenefit(String start, String end) {
        this();
        mStart = start;
        mEnd = end;
    }
}
