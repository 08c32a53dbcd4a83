/*
 * Message of type EDITREQ reporting a success flag and message, an ordInf mNew and an order
 * sequence number. Every element is optional, and a null mNew or mMsg is left out of the XML.
 */
package sn.srv;

import nn.com.ordInf;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class srEditReq  extends srData {
    @Element(required=false)
    public boolean mSuc;
    @Element(required=false)
    public String mMsg;
    @Element(required=false)
    public ordInf mNew;
    @Element(required=false)
    public int mOrdSeq;

    public srEditReq() {
        super();
        dataType = snType.EDITREQ;
    }

    public srEditReq(boolean  suc, String msg, ordInf o, int ordSeq) {
        super();
        dataType = snType.EDITREQ;
        mSuc = suc;
        mMsg = msg;
        mNew = o;
        mOrdSeq = ordSeq;
    }
}
