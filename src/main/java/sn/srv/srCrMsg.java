/*
 * Message of type CRMSG that pairs an order number with a crMsg written as a nested element; both
 * elements may be absent when read.
 */
package sn.srv;

import nn.com.crMsg;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class srCrMsg extends srData {
    @Element(required=false)
    public int mOrder;
    @Element(required=false)
    public crMsg mMsg;
    public srCrMsg(int order, crMsg msg) {
        super();
        dataType = snType.CRMSG;
        mOrder = order;
        mMsg = msg;
    }
    public srCrMsg() {
        super();
        dataType = snType.CRMSG;
    }
}
