/*
 * Reads an XML document into optional store info plus a list of wAuthItem records.
 */
package nn.web;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

@Root
public class wAuthList
{
    @Element(required=false)
    public wFrInfo mFrInfo;
    @ElementList(required=false)
    public List<wAuthItem> mList = null;

    /**
     * Any parse error is swallowed and null is returned, so callers must check for null; mList
     * stays null when the list element is absent.
     */
    public static wAuthList from(String data) {
        Serializer dserial = new Persister();
        wAuthList list = null;
        try {
            list = dserial.read(wAuthList.class, data);
        } catch (Exception e) {}
        return list;
    }
}
