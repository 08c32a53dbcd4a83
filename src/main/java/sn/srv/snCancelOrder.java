/*
 * Message of type CANCELORDER naming one order by its int mOrder, which is a required element when
 * read.
 */
package sn.srv;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class snCancelOrder extends snData {
    @Element public int mOrder;

    public snCancelOrder() { dataType = sn.srv.snType.CANCELORDER; }

    public snCancelOrder(int order) {
        this();
        mOrder = order;
    }
}
