/*
 * Reply of type ADDR holding addrInf results and the search string. next walks the list using a
 * private cursor, and reset rewinds it to the start.
 */
package sn.srv;

import java.util.ArrayList;
import java.util.List;

import nn.com.addrInf;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root
public class srAddr extends srData {
    @ElementList(required = false) public List<addrInf> mAddr = new ArrayList<>();
    private int mAddrIdx = 0;
    @Element(required = false) public String mSearch = null;

    public srAddr() { dataType = snType.ADDR; }

    public srAddr(String search) {
        this();
        mSearch = search;
    }

    public void add(addrInf addr) {
        mAddr.add(addr);
    }

    public addrInf next() {
        // Returns null once the cursor passes the last entry; the cursor starts at 0, so a new
        // instance begins with the first entry.
        return mAddr.size() > mAddrIdx ? mAddr.get(mAddrIdx++) : null;
    }

    public void reset() { mAddrIdx = 0; }

    /**
     * Returns the total count, regardless of the cursor position.
     */
    public int size()   { return mAddr != null ? mAddr.size() : 0; }
}
