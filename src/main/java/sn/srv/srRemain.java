/*
 * Message of type REMAIN carrying a long Remain value and an int mCall. Both are optional and stay
 * 0 unless set.
 */
package sn.srv;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class srRemain extends srData {
  public srRemain() { super(); dataType = snType.REMAIN; }
  public srRemain(long remain, int call) {
    super();
    dataType = snType.REMAIN;
    Remain = remain;
    mCall = call;
  }
  @Element(required = false)
  public long Remain;

  @Element(required = false)
  public int mCall;
}
