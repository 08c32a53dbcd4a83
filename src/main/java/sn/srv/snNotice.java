/*
 * Message of type NOTICE with required int mPage and mCpp elements; reading XML that lacks either
 * one fails.
 */
package sn.srv;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class snNotice extends snData {
    @Element               public int mPage, mCpp;

    public snNotice() { dataType = snType.NOTICE; }

    public snNotice(int page, int cpp) {
        this();
        mPage = page;
        mCpp = cpp;
    }
}
