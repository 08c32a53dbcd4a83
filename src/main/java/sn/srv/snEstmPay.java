/*
 * Message of type ESTMPAY with required mPage and mCpp attributes and optional mStart, mEnd and
 * mType strings.
 */
package sn.srv;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class snEstmPay extends snData {
    @Attribute public int mPage, mCpp;
    @Element(required = false) public String mStart, mEnd;
    @Element(required = false) public String mType;

    public snEstmPay() { dataType = sn.srv.snType.ESTMPAY; }

    /**
     * Assigns dataType itself instead of chaining to the no-arg constructor, so both paths yield
     * ESTMPAY.
     */
    public snEstmPay(int page, int cpp, String start, String end, String type) {
        dataType = sn.srv.snType.ESTMPAY;
        mPage = page;
        mCpp = cpp;
        mStart = start;
        mEnd = end;
        mType = type;
    }
}
