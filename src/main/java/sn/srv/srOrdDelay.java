/*
 * Message of type ORDDELAY pairing an order number with a delay value. Both are optional and stay
 * 0 when absent.
 */
package sn.srv;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class srOrdDelay  extends srData {

    @Element(required=false)
    public int mOrd;
    @Element(required=false)
    public  int mDelay;

    public srOrdDelay() {
        super();
        dataType = snType.ORDDELAY;
    }

    public srOrdDelay(int ord, int delay) {
        super();
        dataType = snType.ORDDELAY;
        mOrd = ord;
        mDelay = delay;
    }
}
