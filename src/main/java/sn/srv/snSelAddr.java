package sn.srv;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Asks for the store's saved addresses of a type (reply srSelAddr).
 */
@Root
public class snSelAddr extends snData {
    @Element(required = false) public addrType mType;

    public snSelAddr() { dataType = sn.srv.snType.SELADDR; }
}
