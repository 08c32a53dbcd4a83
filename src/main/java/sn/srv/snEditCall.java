/*
 * Message of type EDITCALL that collects editItem entries. add creates the list on first use, so a
 * call with no items writes no list element.
 */
package sn.srv;

import java.util.ArrayList;
import java.util.List;

import nn.com.editItem;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root
public class snEditCall extends snData {
    @ElementList(required = false) public List<editItem> mItems;

    public snEditCall() { dataType = sn.srv.snType.EDITCALL; }

    public void add(editItem itm) {
        if(mItems == null) mItems = new ArrayList<>();
        mItems.add(itm);
    }
}
