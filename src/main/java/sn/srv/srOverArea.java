/*
 * Message of type OVERAREA with a list of overArea that stays null until the first add. hasItem
 * treats a null list and an empty list alike.
 */
package sn.srv;

import java.util.ArrayList;
import java.util.List;

import nn.com.overArea;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root
public class srOverArea  extends srData {
    @ElementList(required=false)
    public List<overArea> mList;

    public srOverArea()
    {
        super();
        dataType = snType.OVERAREA;
    }
    public void add(overArea oa) {
        if(mList==null) mList = new ArrayList<overArea>();
        mList.add(oa);
    }

    public boolean hasItem() {
        return mList!=null && mList.size()>0;
    }
}
