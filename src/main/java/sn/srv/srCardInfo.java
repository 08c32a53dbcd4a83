/*
 * Message of type CARDINFO carrying five optional strings, mVan, mCat, mPapId, mPapKey and
 * mPapVal, stored in constructor argument order.
 */
package sn.srv;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class srCardInfo extends srData {
    @Element(required = false) public String mVan, mCat, mPapId, mPapKey, mPapVal;

    public srCardInfo() { dataType = snType.CARDINFO; }

    public srCardInfo(String van, String cat, String papId, String papKey, String papVal) {
        this();
        mVan = van;
        mCat = cat;
        mPapId = papId;
        mPapKey = papKey;
        mPapVal = papVal;
    }
}
