/*
 * Message of type EDITCALL carrying a list of editItem. The no-argument constructor leaves the
 * list null, and add creates it on first use, so a message can be built one item at a time.
 */
package sn.srv;

import java.util.ArrayList;
import java.util.List;

import nn.com.editItem;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root
public class srEditCall  extends srData {
    @ElementList(required=false)
    public List<editItem> mItems;

    public srEditCall() {
        super();
        dataType = snType.EDITCALL;
    }

    public srEditCall(List<editItem> itms) {
        super();
        dataType = snType.EDITCALL;
        mItems = itms;
    }

    public void add(editItem itm) {
        if(mItems == null) mItems = new ArrayList<editItem>();
        mItems.add(itm);
    }
}
