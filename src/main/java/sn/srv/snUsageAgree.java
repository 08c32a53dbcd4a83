/*
 * Message of type USAGEAGREE with four optional strings: mBizNo, mBizCeo, mBizName and mAgree.
 */
package sn.srv;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class snUsageAgree extends snData {
    @Element(required = false) public String mBizNo, mBizCeo, mBizName, mAgree;

    public snUsageAgree() { dataType = snType.USAGEAGREE; }

    /**
     * Takes bizname before bizceo, the reverse of the field declaration order; each argument is
     * stored in its like-named field.
     */
    public snUsageAgree(String bizno, String bizname, String bizceo, String agree)
    {
        dataType = snType.USAGEAGREE;
        mBizNo = bizno;
        mBizCeo = bizceo;
        mBizName = bizname;
        mAgree = agree;
    }

}
