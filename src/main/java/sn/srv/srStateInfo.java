package sn.srv;

import org.simpleframework.xml.Root;

/**
 * State info notice. The app only passes it on.
 */
@Root
public class srStateInfo extends srData {
    public srStateInfo() {
        super();
        dataType = snType.STATEINFO;
    }
}
