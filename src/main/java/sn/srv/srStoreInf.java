/*
 * Message of type STOREINF holding four optional text fields: mTel, mHp, mAddr and mHome. The
 * four-argument constructor sets them in that order, and any field left null is omitted from the
 * XML.
 */
package sn.srv;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class srStoreInf extends srData {
    @Element(required = false)
    public String mTel;
    @Element(required = false)
    public String mHp;
    @Element(required = false)
    public String mAddr;
    @Element(required = false)
    public String mHome;

    public srStoreInf() {
        super();
        dataType = snType.STOREINF;
    }

    public srStoreInf(String tel, String hp, String addr, String home) {
        super();
        dataType = snType.STOREINF;
        mTel = tel;
        mHp = hp;
        mAddr = addr;
        mHome = home;
    }
}
