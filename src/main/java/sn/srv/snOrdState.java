/*
 * Message of type ORDSTATE pairing an order number with a changeState. Both elements are required,
 * so mState must be non-null for toString to produce XML.
 */
package sn.srv;

import nn.com.changeState;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class snOrdState extends snData {
    @Element            public int mOrder;
    @Element            public changeState mState;

    public snOrdState() { dataType = snType.ORDSTATE; }

    public snOrdState(int orderSeq, changeState state) {
        this();
        mOrder = orderSeq;
        mState = state;
    }
}
