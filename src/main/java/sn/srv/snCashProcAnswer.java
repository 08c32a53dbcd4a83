/*
 * Message of type CASHPROCANSWER that echoes an order, mType and mMuch, and adds a mCrSeq number,
 * an mAllow flag and an mSource string. Every element is optional, so sparse XML still reads.
 */
package sn.srv;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class snCashProcAnswer extends snData {
    @Element(required = false) public int mOrd;
    @Element(required = false) public int mMuch;
    @Element(required = false) public int mCrSeq;
    @Element(required = false) public String mType;
    @Element(required = false) public boolean mAllow;
    @Element(required = false) public String mSource;

    public snCashProcAnswer() {
        dataType = sn.srv.snType.CASHPROCANSWER;
    }

    /**
     * type comes before much in the arguments, unlike the field order, but each value still lands
     * in its like-named field.
     */
    public snCashProcAnswer(int ordSeq, String type, int much, int crSeq, boolean allow, String source ) {
        this();
        mOrd  = ordSeq;
        mMuch = much;
        mCrSeq = crSeq;
        mType = type;
        mAllow = allow;
        mSource = source;
    }
}
