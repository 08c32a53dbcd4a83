/*
 * Message of type LOGIN. mID is a required element, so reading XML without it fails, while mPW and
 * mKey are optional and can be null.
 */
package sn.srv;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class snLogin extends snData {
    @Element            public String mID;
    @Element(required = false) public String mPW;
    @Element(required = false) public String mKey;


    public snLogin() { dataType = sn.srv.snType.LOGIN; }

    public snLogin(String ID, String PW, String Key) {
        this();
        mID = ID;
        mPW = PW;
        mKey = Key;
    }
}
