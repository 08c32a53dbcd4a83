package sn.srv;

import org.simpleframework.xml.Root;

/**
 * Reply to snNddrLook. The app only passes it on.
 */
@Root
public class srNddrLook extends srData {
    public srNddrLook() {
        super();
        dataType = snType.NEWADDRLOOK;
    }
}
