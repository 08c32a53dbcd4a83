/*
 * Message of type CALLSTOP with an mStop flag and a text mMsg.
 */
package sn.srv;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class srCallStop extends srData {
    @Element(required = false) public boolean mStop;
    /**
     * data = true writes the text as a CDATA section, so markup characters in it are not escaped.
     */
    @Element(required = false, data = true) public String  mMsg;

    public srCallStop() { dataType = snType.CALLSTOP; }
    public srCallStop(boolean stop, String msg) {
        this();
        mStop = stop;
        mMsg = msg;
    }
}
