/*
 * Request of type CASHPROCASK naming an order, an mMuch amount, mTo, mCrSeq, mCrName and a source.
 * Every field is optional when read, so absent ones keep 0 or null.
 */
package sn.srv;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class srCashProcAsk  extends srData {

    @Element(required=false)
    public int mOrd;
    @Element(required=false)
    public int mMuch;
    /**
     * Written as CDATA, the same as mTo in srCashProc.
     */
    @Element(data=true, required=false)
    public String mTo;
    @Element(required=false)
    public int mCrSeq;
    @Element(required=false)
    public String mCrName;
    @Element(required=false)
    public String mSource;

    public srCashProcAsk() {
        super();
        dataType = snType.CASHPROCASK;
    }

    public srCashProcAsk(int ordSeq, int much, String to, int crSeq, String crName, String source) {
        super();
        dataType = snType.CASHPROCASK;
        mOrd = ordSeq;
        mMuch = much;
        mTo = to;
        mCrSeq = crSeq;
        mCrName = crName;
        mSource = source;
    }
}
