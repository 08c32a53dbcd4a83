/*
 * Empty keep-alive reply whose constructor sets its data type to ALIVE.
 */
package sn.srv;

import org.simpleframework.xml.Root;

/**
 * Reply to snAlive.
 */
@Root
public class srAlive extends srData {
    public srAlive() {
        super();
        dataType = snType.ALIVE;
    }
}
