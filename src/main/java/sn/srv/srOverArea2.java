/*
 * Message of type OVERAREA2 holding overAreaGroup entries. The list is created on the first add,
 * and hasItem returns false for both a null list and an empty one.
 */
package sn.srv;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root
public class srOverArea2 extends srData {
    @ElementList(required=false)
    public List<overAreaGroup> mGroup;

    public srOverArea2() {
        super();
        dataType = snType.OVERAREA2;
    }

    public void add(overAreaGroup oa) {
        if(mGroup==null) mGroup = new ArrayList<overAreaGroup>();
        mGroup.add(oa);
    }

    public boolean hasItem() { return mGroup!=null && mGroup.size()>0; }

}
