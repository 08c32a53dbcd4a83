/*
 * Message of type PW carrying one optional Pw string; both constructors assign dataType directly.
 */
package sn.srv;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class snPw extends snData {
    @Element(required = false) public String Pw;

    public snPw() { dataType = sn.srv.snType.PW; }

    public snPw(String pw) {
        dataType = sn.srv.snType.PW;
        Pw = pw;
    }
}
