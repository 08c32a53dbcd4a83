package sn.srv;

import org.simpleframework.xml.Root;

/**
 * Asks for the surcharge area groups (reply srOverArea2).
 */
@Root
public class snOverArea2 extends snData {
    public snOverArea2() { dataType = sn.srv.snType.OVERAREA2; }
}
