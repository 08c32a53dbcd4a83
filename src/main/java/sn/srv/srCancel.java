/*
 * Message of type CANCEL naming one order by a required int mOrder element.
 */
package sn.srv;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class srCancel extends srData {
    @Element public int mOrder;

    public srCancel(int order) {
        dataType = snType.CANCEL;
        mOrder = order;
    }

    public srCancel() { dataType = snType.CANCEL; }
}
