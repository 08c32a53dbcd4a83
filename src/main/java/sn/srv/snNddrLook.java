/*
 * Message of type NEWADDRLOOK with one optional mSearch string; the one-argument constructor
 * chains to the no-arg one first.
 */
package sn.srv;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class snNddrLook extends snData {
    @Element(required = false) public String mSearch;

    public snNddrLook() {
        dataType = sn.srv.snType.NEWADDRLOOK;
    }

    public snNddrLook(String search) {
        this();
        mSearch = search;
    }
}
