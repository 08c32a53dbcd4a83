/*
 * Message of type OFFICESTATE holding an officeState and mOfcDelay. The one-argument constructor
 * is the same as passing 0 for the delay, which is also the field default.
 */
package sn.srv;

import nn.com.officeState;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class srOfficeState extends srData {
    @Element(required=false)
    public officeState mState;
    @Element(required=false)
    public int mOfcDelay=0;

    public srOfficeState() {
        super();
        dataType = snType.OFFICESTATE;
    }

    public srOfficeState(officeState state) {
        super();
        dataType = snType.OFFICESTATE;
        mState = state;
        mOfcDelay = 0;
    }

    public srOfficeState(officeState  state, int ofcDelay) {
        super();
        dataType = snType.OFFICESTATE;
        mState = state;
        mOfcDelay = ofcDelay;
    }
}
