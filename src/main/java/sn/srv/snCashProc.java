/*
 * Message of type CASHPROC for an order mOrd and a mType string. The five-argument constructor
 * fills mGsCash, mStoreCash and the mDel flag, while the three-argument one fills the single mMuch
 * amount.
 */
package sn.srv;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class snCashProc extends snData {
    @Element(required = false) public boolean mDel;
    @Element(required = false) public int mOrd;
    @Element(required = false) public String mType;
    @Element(required = false) public int mMuch, mGsCash, mStoreCash;

    public snCashProc() {
        dataType = sn.srv.snType.CASHPROC;
        mDel = false;
    }

    public snCashProc(int ordSeq, String type, int gsCash, int storeCash, boolean del) {
        this();
        mOrd = ordSeq;
        mType = type;
        mGsCash = gsCash;
        mStoreCash = storeCash;
        mDel = del;
    }

    /**
     * mGsCash and mStoreCash stay 0 here, and mDel is forced to false.
     */
    public snCashProc(int ordSeq, String type, int much) {
        this();
        mOrd = ordSeq;
        mType = type;
        mMuch = much;
        mDel = false;
    }
}
