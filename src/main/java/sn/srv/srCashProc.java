/*
 * Message of type CASHPROC carrying an order number, the mGsCash and mStoreCash amounts, a success
 * flag with its message, mSource, mCrName, mTo and an mRemain value. Every element is optional on
 * read, so an absent one keeps its Java default.
 */
package sn.srv;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class srCashProc  extends srData {
    @Element(required=false)
    public int mOrd;
    @Element(required=false)
    public int mGsCash;
    @Element(required=false)
    public int mStoreCash;
    @Element(required=false)
    public boolean mSuc;
    @Element(required=false)
    public String mMsg;
    @Element(required=false)
    public String mSource;
    @Element(required=false)
    public String mCrName;
    @Element(data=true, required=false)
    public String mTo;
    @Element(required=false)
    public int mRemain;

    public srCashProc() {
        super();
        dataType = snType.CASHPROC;
    }

    public srCashProc(int ordSeq, int gsCash, int storeCash, boolean suc, String msg,
                      String source, String crName, String to, int remain) {
        super();
        dataType = snType.CASHPROC;
        mOrd = ordSeq;
        mGsCash = gsCash;
        mStoreCash = storeCash;
        mSuc = suc;
        mMsg = msg;
        mSource = source;
        mCrName = crName;
        mTo = to;
        mRemain = remain;
    }
}
