/*
 * Message of type POLICY with mStart, mEnd and mNight integers, a call-stop flag and its message,
 * and two over-pay values. Every element is optional.
 */
package sn.srv;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class srPolicy  extends srData {

    @Element(required=false)
    public int mStart;
    @Element(required=false)
    public int mEnd;
    @Element(required=false)
    public int mNight;
    @Element(required=false)
    public boolean mCallStop;
    /**
     * CDATA lets the stop message hold markup characters without escaping.
     */
    @Element(data=true, required=false)
    public String mCallStopMsg;
    @Element(required=false)
    public int mOverPay;
    @Element(required=false)
    public int mOverPayPS;

    /**
     * Arguments map one to one onto the fields in declaration order; overPayPs goes to mOverPayPS.
     */
    public srPolicy(int start, int end, int night, boolean callStop, String stopMsg, int overPay, int overPayPs) {
        super();
        dataType = snType.POLICY;
        mStart = start;
        mEnd = end;
        mNight = night;
        mCallStop = callStop;
        mCallStopMsg = stopMsg;
        mOverPay = overPay;
        mOverPayPS = overPayPs;
    }

    public srPolicy() { super(); dataType = snType.POLICY; }
}
