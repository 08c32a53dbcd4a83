package sn.srv;

import org.simpleframework.xml.Root;

/**
 * Address request notice. The app only passes it on.
 */
@Root
public class srAddrReq extends srData {
    public srAddrReq() {
        super();
        dataType = snType.ADDRREQ;
    }
}
