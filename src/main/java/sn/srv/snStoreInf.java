/*
 * Message of type STOREINF with four optional strings, mTel, mHp, mAddr and mHome, each copied
 * from the constructor arguments in order.
 */
package sn.srv;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class snStoreInf extends snData {
    @Element(required = false) public String mTel, mHp, mAddr, mHome;

    public snStoreInf() { dataType = snType.STOREINF; }

    public snStoreInf(String tel, String hp, String addr, String home) {
        this();
        mTel = tel;
        mHp = hp;
        mAddr = addr;
        mHome = home;
    }
}
