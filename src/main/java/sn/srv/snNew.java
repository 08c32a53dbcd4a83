/*
 * Message of type NEW that holds a flat set of optional string, int, long, double and boolean
 * fields, filled in one call by the long constructor. Primitives are always serialised, so every
 * numeric and boolean element appears in the XML even when unset, while null strings are left out.
 * On read, missing elements keep the no-arg values: false, 0 or null.
 */
package sn.srv;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class snNew extends snData {
    /**
     * No constructor parameter sets this field; it is filled only by direct assignment or from
     * XML.
     */
    @Element(required = false) public int     mSellNo;
    @Element(required = false) public boolean mPack = false;
    @Element(required = false) public boolean mPPay = false;
    @Element(required = false) public int    mAddrSeq;
    @Element(required = false) public String mAddr, mCnt, mTel;
    @Element(required = false) public boolean mCard;
    @Element(required = false) public int     mPrice;
    @Element(required = false) public String  mMsg;
    @Element(required = false) public String mGpsSido, mGpsGuGun, mGpsDong, mGpsBunji, mGpsDetail;
    @Element(required = false) public long    mDlPay;
    @Element(required = false) public double  mDist;
    @Element(required = false) public double  mGstLon, mGstLat;
    @Element(required = false) public String  mNewAddr;
    @Element(required = false) public boolean mOnPay;
    @Element(required = false) public String mB2B;
    @Element(required = false) public String mSelTo;
    @Element(required = false) public String mEtcTo;

    public snNew() { dataType = snType.NEW; }

    /**
     * The argument order differs from the field order in places: newAddr follows gpsDetail and
     * precedes dlPay, and lon and lat go to mGstLon and mGstLat. Many adjacent parameters share a
     * type, so a position slip will still compile.
     */
    public snNew(int addrSeq, String addr, String cnt, String tel, boolean card, boolean pack,
                int price, boolean ppay,
                String msg, String gpsSido, String gpsGuGun, String gpsDong,
                String gpsBunji, String gpsDetail, String newAddr, long dlPay, double dist,
                double lon, double lat, boolean onPay, String b2b, String selTo, String etcTo) {
        this();
        mAddrSeq = addrSeq;
        mAddr = addr;
        mCnt = cnt;
        mTel = tel;
        mCard = card;
        mPack = pack;
        mPrice = price;
        mPPay = ppay;
        mMsg = msg;
        mGpsSido = gpsSido;
        mGpsGuGun = gpsGuGun;
        mGpsDong = gpsDong;
        mGpsBunji = gpsBunji;
        mGpsDetail = gpsDetail;
        mDlPay = dlPay;
        mDist = dist;
        mGstLon = lon;
        mGstLat = lat;
        mNewAddr = newAddr;
        mOnPay = onPay;
        mB2B = b2b;
        mSelTo = selTo;
        mEtcTo = etcTo;
    }
}
