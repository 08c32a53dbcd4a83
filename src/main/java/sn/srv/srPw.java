/*
 * Message of type PW carrying a required Suc flag and an optional Msg. The no-argument form writes
 * Suc as false.
 */
package sn.srv;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class srPw  extends srData {
  @Element
  public boolean Suc;
  @Element(required = false)
  public String Msg;

  public srPw() { super(); dataType = snType.PW; }
  public srPw(boolean suc, String msg) { super(); dataType = snType.PW; Suc = suc; Msg = msg; }
}
