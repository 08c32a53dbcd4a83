/*
 * Request of type ADDR carrying an optional mSearch string and mKeyword. The argument constructors
 * call the no-arg one first, so dataType is set before the fields are filled.
 */
package sn.srv;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class snAddr extends snData {
    @Element(required = false) public String mSearch;
    @Element(required = false) public String mKeyword;

    public snAddr() {
        dataType = sn.srv.snType.ADDR;
    }
    public snAddr(String search) {
        this();
        mSearch = search;
    }

    public snAddr(String search, String keyword) {
        this();
        mSearch = search;
        mKeyword = keyword;
    }
}
