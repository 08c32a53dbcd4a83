/*
 * Checks srvInfStore.from on gate replies. A success reply fills mSuc and the mSrvInf fields, with
 * mPort and mListenCount parsed from text into ints, and a refusal carries its reason in mMsg.
 */
package nn.web;

import static org.junit.Assert.*;

import org.junit.Test;

/** The gate's server-info reply read by SrCli.getSrv2. */
public class srvInfStoreTest {
    @Test
    public void readsGateReply() {
        srvInfStore s = srvInfStore.from("<srvInfStore><mSuc>true</mSuc><mSrvInf>"
                + "<mAddr>dispatch.shop.example</mAddr><mPort>17001</mPort><mVer>1.0</mVer>"
                + "<mVerCode>1</mVerCode><mListenCount>1</mListenCount></mSrvInf></srvInfStore>");
        assertTrue(s.mSuc);
        assertEquals("dispatch.shop.example", s.mSrvInf.mAddr);
        assertEquals(17001, s.mSrvInf.mPort);
        assertEquals("1.0", s.mSrvInf.mVer);
        assertEquals(1, s.mSrvInf.mListenCount);
    }

    @Test
    public void refusalHasMessageAndEmptyServerBadXmlGivesNull() {
        srvInfStore s = srvInfStore.from("<srvInfStore><mSuc>false</mSuc><mMsg>unknown id</mMsg></srvInfStore>");
        assertFalse(s.mSuc);
        assertEquals("unknown id", s.mMsg);
        // A refusal still yields a non-null mSrvInf whose fields are null, and both null input and
        // malformed XML give null rather than an exception.
        assertNull(s.mSrvInf.mAddr);
        assertNull(srvInfStore.from(null));
        assertNull(srvInfStore.from("<html>502</html"));
    }
}
