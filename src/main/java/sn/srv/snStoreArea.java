package sn.srv;

import org.simpleframework.xml.Root;

/**
 * Asks for the store's delivery area and distance fees (reply srStoreArea).
 */
@Root
public class snStoreArea extends snData {
    public snStoreArea() { dataType = sn.srv.snType.STOREAREA; }
}
