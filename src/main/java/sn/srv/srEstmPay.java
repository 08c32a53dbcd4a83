package sn.srv;

import org.simpleframework.xml.Root;

/**
 * Pay settlement reply. The app only passes it on.
 */
@Root
public class srEstmPay extends srData {
    public srEstmPay() {
        super();
        dataType = snType.ESTMPAY;
    }
}
