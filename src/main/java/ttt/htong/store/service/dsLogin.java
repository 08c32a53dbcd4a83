/*
 * Holds an id, a password and a device value that Simple XML converts to and from XML text.
 */
package ttt.htong.store.service;

import android.util.Log;

import java.io.StringReader;
import java.io.StringWriter;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

@Root
public class dsLogin {
    /**
     * Optional elements let XML that lacks a field still parse, leaving that field null.
     */
    @Element(required = false) public String mId;
    @Element(required = false) public String mPw;
    @Element(required = false) public String mDevice;

    public dsLogin()
    {
    }
    public dsLogin(String Id, String Pw, String Device)
    {
        mId     = Id;
        mPw     = Pw;
        mDevice = Device;
    }

    @Override
    public String toString()
    {
        // On a serialization error the result is null, not partial XML.
        String Sz = null;
        try {
            StringWriter sw = new StringWriter();
            Serializer   sz = new Persister();
            sz.write(this, sw);
            Sz = sw.toString();
        } catch (Exception e) {
            Log.e("GsSrvInfo.toString", "Fail parse.", e);
            Sz = null;
        }
        return Sz;
    }
    public void fromString(String Sz)
    {
        try {
            StringReader s   = new StringReader(Sz);
            Serializer   dsr = new Persister();

            // Parsing into a temporary object means a parse error leaves all three fields
            // unchanged. A successful read overwrites all three, and elements absent from the XML
            // become null.
            dsLogin tmp = dsr.read(dsLogin.class, s);

            mId     = tmp.mId;
            mPw     = tmp.mPw;
            mDevice = tmp.mDevice;

            s.close();
        } catch (Exception e) {
            Log.e("dsLogin", "fromString", e);
        }
    }
}
