/*
 * Message of type DONE wrapping one ordInf. mOrder is a required element, so XML lacking it fails
 * to parse and desr then returns null.
 */
package sn.srv;

import nn.com.ordInf;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class srDone  extends srData {
  public srDone(ordInf doneOrder) {
    super();
    dataType = snType.DONE;
    mOrder = doneOrder;
  }
  public srDone() {
    super();
    dataType = snType.DONE;
  }

  @Element
  public ordInf mOrder;
}
