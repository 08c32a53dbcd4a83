package sn.srv;

import org.simpleframework.xml.Root;

/**
 * Asks for the store's order list (reply srOrdList).
 */
@Root
public class snOrdList extends snData {
    public snOrdList() { dataType = sn.srv.snType.ORDLIST; }
}
