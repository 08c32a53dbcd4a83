/*
 * Message of type ESTMBENEFIT holding a list of benefitItem that starts empty. add re-creates the
 * list if it has become null before appending.
 */
package sn.srv;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root
public class srEstmBenefit extends srData {
    @ElementList(required=false)
    public List<benefitItem> mItem = new ArrayList<benefitItem>();

    public srEstmBenefit() {
        super();
        dataType = snType.ESTMBENEFIT;
    }

    public void add(benefitItem i) {
        if(mItem==null) mItem = new ArrayList<benefitItem>();
        mItem.add(i);
    }
}
