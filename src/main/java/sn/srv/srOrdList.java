/*
 * Message of type ORDLIST holding a private, required list of ordInf. Callers fill it with add and
 * read it back with next, which returns null past the end; reset moves the cursor back to the
 * start.
 */
package sn.srv;

import java.util.ArrayList;
import java.util.List;

import nn.com.ordInf;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root
public class srOrdList extends srData {
    @ElementList
    private List<ordInf> mOrd;
    private int mIdx;

    public srOrdList() {
        super();
        dataType = snType.ORDLIST;
        mOrd = new ArrayList<ordInf>();
        mIdx = 0;
    }

    public void add(ordInf o) {
        mOrd.add(o);
    }
    public ordInf next() { return mOrd.size()>mIdx ? mOrd.get(mIdx++) : null; }
    public void reset() { mIdx =0; }
}
