/*
 * Simple XML bean for one authorization record. Every element is optional, so absent strings stay
 * null and an absent mTotal stays 0.
 */
package nn.web;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class wAuthItem {
    @Element(required=false)
    public String mDate;
    @Element(required=false)
    public String mCmt;
    @Element(required=false)
    public String mCr;
    @Element(required=false)
    public String mAorC;
    @Element(required=false)
    public String mAuthNo;
    @Element(required=false)
    public String mIsName;
    @Element(required=false)
    public String mAcName;
    @Element(required=false)
    public int mTotal;
    @Element(required=false)
    public String mCardNo;

    public wAuthItem() {
    }

    /**
     * The to argument is stored in mCmt and time in mDate, and the arguments put cardNo before
     * total, unlike the field order.
     */
    public wAuthItem(String time, String to, String cr, String AorC, String authNo, String isName, String acName, String cardNo, int total) {
        mDate = time;

        mCmt = to;
        mCr = cr;

        mAorC = AorC;
        mAuthNo = authNo;
        mIsName = isName;
        mAcName = acName;

        mTotal = total;
        mCardNo = cardNo;
    }
}
