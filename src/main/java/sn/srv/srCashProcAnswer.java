/*
 * Reply of type CASHPROCANSWER for an order, carrying mMuch, an mAllow flag, a success flag,
 * mRemain and a message. The constructor's parameter order (much, allow, suc, remain, msg) differs
 * from the field order, so callers must follow the constructor.
 */
package sn.srv;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class srCashProcAnswer  extends srData {

    @Element(required=false)
    public int mOrd;
    @Element(required=false)
    public boolean mSuc;
    @Element(required=false)
    public String mMsg;
    @Element(required=false)
    public int mMuch;
    @Element(required=false)
    public boolean mAllow;
    @Element(required=false)
    public int mRemain;

    public srCashProcAnswer() {
        super();
        dataType = snType.CASHPROCANSWER;
    }

    public srCashProcAnswer(int ordSeq, int much, boolean allow, boolean suc, int remain, String msg) {
        super();
        dataType = snType.CASHPROCANSWER;
        mOrd = ordSeq;
        mSuc = suc;
        mMsg = msg;
        mMuch = much;
        mAllow = allow;
        mRemain = remain;
    }
}
