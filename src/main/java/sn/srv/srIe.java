package sn.srv;

import org.simpleframework.xml.Root;

/**
 * Reply to snIe. The app only passes it on.
 */
@Root
public class srIe extends srData {
    public srIe() {
        super();
        dataType = snType.IEREG;
    }
}
