/*
 * Message of type CRMSG carrying an order number, an mCr number and a text mMsg, all of them
 * optional elements.
 */
package sn.srv;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class snCrMsg extends snData {
    @Element(required = false) public int mOrder, mCr;
    @Element(required = false) public String mMsg;

    public snCrMsg() { dataType = sn.srv.snType.CRMSG; }

    public snCrMsg(int order, int cr, String msg) {
        this();
        mOrder = order;
        mCr = cr;
        mMsg = msg;
    }
}
