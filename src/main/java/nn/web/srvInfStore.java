package nn.web;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * The gate's server-info reply for a store: whether the id may log in, a message, and the
 * dispatch server to connect to.
 */
@Root
public class srvInfStore {
    @Element(required=false)
    public boolean mSuc;
    @Element(required=false)
    public String mMsg;
    /**
     * Never null, so a reply without it reads as an empty server info.
     */
    @Element(required=false)
    public srvInf mSrvInf = new srvInf();

    public srvInfStore() {}

    @Root
    public static class srvInf {
        @Element(required=false)
        public String mAddr;
        @Element(required=false)
        public int mPort;
        @Element(required=false)
        public String mVer;
        @Element(required=false)
        public String mNewPkg;
        @Element(required=false)
        public String mMarket;
        @Element(required=false)
        public int mVerCode;
        @Element(required=false)
        public int mListenCount;

        public srvInf() {}
    }

    /**
     * Reads the reply non-strictly. Returns null for null or unreadable XML.
     */
    public static srvInfStore from(String xml) {
        try {
            Serializer dserial = new Persister();
            return dserial.read(srvInfStore.class, xml, false);
        } catch (Exception e) {
            return null;
        }
    }
}
