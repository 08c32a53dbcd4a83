/*
 * Simple XML record of one mPay amount with optional mReg and mCmt strings; mPay is a required
 * element, so reading XML without it fails.
 */
package sn.srv;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class estmPay {
    @Element(required = false) public String mReg;
    @Element            public int mPay;
    @Element(required = false) public String mCmt;

    public estmPay() { }
    public estmPay(String reg, int pay, String cmt) {
        mReg = reg;
        mPay = pay;
        mCmt = cmt;
    }
}
