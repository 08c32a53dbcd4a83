/*
 * Message of type PPAYREQ with required int Ord and Price elements and an optional Tel string; the
 * constructor chains first to set dataType.
 */
package sn.srv;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class snPpayReq extends snData {
    @Element           public int    Ord;
    @Element(required = false) public String Tel;
    @Element           public int    Price;

    public snPpayReq() { dataType = snType.PPAYREQ; }

    public snPpayReq(int ord, String tel, int price) {
        this();
        Ord = ord;
        Tel = tel;
        Price = price;
    }
}
