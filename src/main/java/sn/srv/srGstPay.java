/*
 * Message of type GSTPAY carrying a payState, an order number, mTel and a price. Ord is the only
 * required element, so the no-argument form still writes Ord as 0.
 */
package sn.srv;

import nn.com.payState;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class srGstPay extends srData
{
  public srGstPay() {
    super();
    dataType = snType.GSTPAY;
  }

  public srGstPay(payState stat, int order, String tel, int price) {
    super();
    dataType = snType.GSTPAY;
    Stat = stat;
    Ord = order;
    mTel = tel;
    Price = price;
  }

  @Element(required=false)
  public payState Stat;
  @Element
  public int Ord;
  @Element(required=false)
  public String mTel;
  @Element(required=false)
  public int Price;

}
