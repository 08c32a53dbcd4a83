/*
 * Groups overArea entries under an optional mType label for Simple XML serialisation. The list can
 * stay null until add creates it, so callers should use hasItem instead of reading mList directly.
 */
package sn.srv;

import java.util.ArrayList;
import java.util.List;

import nn.com.overArea;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root
public class overAreaGroup {
    @Element(required = false) public String         mType;
    @ElementList(required = false) public List<overArea> mList;

    public overAreaGroup() { }

    public overAreaGroup(String type) { mType = type; }

    public overAreaGroup(String type, List<overArea> l) {
        mType = type;
        mList = l;
    }

    public void add(overArea oa) {
        // The list is created on first use, so a group with no entries writes no list element.
        if(mList == null) mList = new ArrayList<>();
        mList.add(oa);
    }

    /**
     * False for both a null list and an empty one.
     */
    public boolean hasItem() { return mList != null && mList.size() > 0; }
}
