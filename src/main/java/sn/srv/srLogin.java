/*
 * Login reply of type LOGIN, with a result flag plus optional token, Seq, names, time, three
 * payment flags and a HowDist setting.
 */
package sn.srv;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class srLogin extends srData {
  /**
   * The only required element in this class, so XML lacking it fails to parse.
   */
  @Element
   public boolean Result = false;
  @Element(required = false)
   public String Token = null;
  @Element(required = false)
   public String Seq = null;
  @Element(required =false)
   public String OfficeName = null;
  @Element(required = false)
   public String Name = null;
  @Element(required = false)
   public String Time = null;

  @Element(required = false)
   public boolean MobilePay = false;        // 휴대폰 결제 가능
  @Element(required = false)
   public boolean CardPay = false;          // 바로 카드 결제 가능
  @Element(required = false)
   public boolean PrePay = false;          // 선결제 가능
  @Element(required = false)
   public String HowDist = null;                // 거리 측정 기준

   public srLogin() {
    super();
    dataType = snType.LOGIN;
  }

   /**
    * Does not set Seq or OfficeName. They stay null, and so are omitted from the XML, unless they
    * are assigned afterwards.
    */
   public srLogin(boolean suc, String token, String name, String time, boolean mobilePay, boolean cardPay, boolean prePay, String howToDist) {
    super();
    dataType = snType.LOGIN;
    Result = suc;
    Token = token;
    Name = name;
    Time = time;
    MobilePay = mobilePay;
    CardPay = cardPay;
    PrePay = prePay;
    HowDist = howToDist;
  }
}
