/*
 * Message of type PICKUP pairing an order number with a pickup time kept as text. The two
 * constructors differ only in whether those fields are set.
 */
package sn.srv;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class srPickup extends srData {
    @Element(required=false)
    public int mOrd;
    @Element(required=false)
    public String mPickupTime;

    public srPickup() { super(); dataType = snType.PICKUP; }
    public srPickup(int ordSeq, String pickupTime) { super(); dataType = snType.PICKUP; mOrd = ordSeq; mPickupTime = pickupTime; }
}
