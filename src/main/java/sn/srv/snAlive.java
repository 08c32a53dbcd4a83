package sn.srv;

import org.simpleframework.xml.Root;

/**
 * Keep-alive request (reply srAlive).
 */
@Root
public class snAlive extends snData {
    public snAlive() { dataType = sn.srv.snType.ALIVE; }
}
