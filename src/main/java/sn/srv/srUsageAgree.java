/*
 * Message of type USAGEAGREE carrying one optional flag, mIsAgree. It stays false unless set by
 * the constructor or read from XML.
 */
package sn.srv;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class srUsageAgree extends srData {
    @Element(required = false)
    public boolean mIsAgree;

    public srUsageAgree() {
        super();
        dataType = snType.USAGEAGREE;
    }

    public srUsageAgree(boolean isAgree) {
        super();
        dataType = snType.USAGEAGREE;
        mIsAgree = isAgree;
    }
}
