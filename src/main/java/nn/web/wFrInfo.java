/*
 * Simple XML bean holding optional store details; elements missing from the XML leave their fields
 * null.
 */
package nn.web;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class wFrInfo {
    @Element(required=false)
    public String mMsg;
    @Element(required=false)
    public String mName;
    @Element(required=false)
    public String mBizId;
    @Element(required=false)
    public String mCeo;
    @Element(required=false)
    public String mFrNo;
    @Element(required=false)
    public String mTel;
    @Element(required=false)
    public String mAddr;

    public wFrInfo() {}

    /**
     * Sets every field except mMsg, which stays null; storeName is stored in mName.
     */
    public wFrInfo(String storeName, String bizId, String ceo, String frNo, String tel, String addr)
    {
        mName = storeName;
        mBizId = bizId;
        mCeo = ceo;
        mFrNo = frNo;
        mTel = tel;
        mAddr = addr;
    }
}
