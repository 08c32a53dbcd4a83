/*
 * Message of type NEW carrying a result flag, an optional ordInf, a message, a price, mRemainCall
 * and mSellNo. Every element is optional.
 */
package sn.srv;

import nn.com.ordInf;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class srNew  extends srData {
    @Element(required = false)
    public boolean Result = false;

    @Element(required = false)
    public ordInf Order = null;

    @Element(required = false)
    public String Msg = null;

    /**
     * Starts at -1 instead of 0 when no constructor argument sets it.
     */
    @Element(required = false)
    public int mRemainCall = -1;

    @Element(required = false)
    public int mPrice;

    @Element(required = false)
    public int mSellNo;

    public srNew() {
        super();
        dataType = snType.NEW;
    }

    /**
     * Leaves mSellNo at 0, so it must be assigned directly when needed.
     */
    public srNew(boolean suc, ordInf newOrd, String msg, int price, int remainCall) {
        super();
        dataType = snType.NEW;
        Result = suc;
        Order = newOrd;
        Msg = msg;
        mPrice = price;
        mRemainCall = remainCall;
    }
}
