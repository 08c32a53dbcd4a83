/*
 * Simple XML record that pairs a mReg string with three int amounts, mCash, mCard and mOnPay;
 * every element is optional, so a missing one reads back as null or 0.
 */
package sn.srv;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class benefitItem {
    @Element(required = false) public String mReg;
    @Element(required = false) public int mCash, mCard, mOnPay;

    public benefitItem() { }

    public benefitItem(String reg, int cash, int card, int onpay) {
        mReg = reg;
        mCash = cash;
        mCard = card;
        mOnPay = onpay;
    }
}
