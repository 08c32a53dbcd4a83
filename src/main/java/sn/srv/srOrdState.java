/*
 * Message of type ORDSTATE that reports a changeState for an order, with an on/off flag and an
 * optional time text. mOrder, mState and mOnOff are required, so a null mState makes serialization
 * fail.
 */
package sn.srv;

import nn.com.changeState;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class srOrdState extends srData {
    @Element
    public int mOrder;
    @Element
    public changeState mState;
    @Element
    public boolean mOnOff;
    @Element(required = false)
    public String mTime;

    public srOrdState(int order, changeState state, boolean onoff, String time) {
        super();
        dataType = snType.ORDSTATE;
        mOrder = order;
        mState = state;
        mOnOff = onoff;
        mTime = time;
    }
    public srOrdState() { super(); dataType = snType.ORDSTATE; }
}
