/*
 * Round-trips the socket message classes through XML. Requests written with toString() must come
 * back from snData.desr as the same subclass. Reply strings, each tagged with a numeric dataType
 * attribute, are read by srData.desr into the matching sr class, whose lists and fields are then
 * checked. Text with no dataType, no element, or an unknown code yields null.
 */
package sn.srv;

import static org.junit.Assert.*;

import nn.com.gpsAddr;
import nn.com.overArea;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Requests as ServiceHandler writes them, and replies as SrCli.handleRequest reads them. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {
    @Test
    public void requestsReadBackAsTheirOwnClass() throws Exception {
        snSelAddr sel = new snSelAddr();
        sel.mType = addrType.apart;
        // desr has to pick the class from the serialized text alone, so checking getClass() shows
        // that the subtype survives and not only the fields.
        snData back = snData.desr(sel.toString());
        assertEquals(snSelAddr.class, back.getClass());
        assertEquals(addrType.apart, ((snSelAddr) back).mType);
        // These requests are built with default fields and are checked only for the class they
        // read back as.
        for (snData r : new snData[] { new snOrdList(), new snStoreArea(), new snOverArea2(), new snAlive() })
            assertEquals(r.getClass(), snData.desr(r.toString()).getClass());
    }

    @Test
    public void addressAndConfigReplies() {
        srSelAddr sa = (srSelAddr) srData.desr("<srSelAddr dataType=\"10\"><mAddr>"
                + "<storeAddr><mSeq>3</mSeq><mName>서울 강남구 역삼동 12</mName><mApart>true</mApart><mPay>3000</mPay></storeAddr>"
                + "</mAddr></srSelAddr>");
        // toAddr() turns the storeAddr item into an address whose mAddr keeps the mName text
        // unchanged.
        assertEquals("서울 강남구 역삼동 12", sa.mAddr.get(0).toAddr().mAddr);
        assertEquals(3000, sa.mAddr.get(0).mPay);

        srCfg cfg = (srCfg) srData.desr("<srCfg dataType=\"25\"><Items>"
                + "<cfgItem><Key>dist_pay</Key><Value>Y</Value></cfgItem></Items></srCfg>");
        assertEquals("dist_pay", cfg.next().Key);
        // next() steps through Items, and rewind() returns to the start, so the second next()
        // yields the same first item, this time read for its Value.
        cfg.rewind();
        assertEquals("Y", cfg.next().Value);
    }

    @Test
    public void areaAndSurchargeReplies() {
        srStoreArea st = (srStoreArea) srData.desr("<srStoreArea dataType=\"24\"><mItems>"
                + "<gpsAddr><mSido>서울</mSido><mGugun>강남구</mGugun><mDong>역삼동</mDong></gpsAddr></mItems>"
                + "<mPays><distPay><mDist>0</mDist><mPay>3000</mPay></distPay><distPay><mDist>2000</mDist><mPay>4000</mPay></distPay></mPays>"
                + "<mStoreLon>127.03</mStoreLon><mStoreLat>37.5</mStoreLat></srStoreArea>");
        // Index 1 is the second distPay band, so the bands keep the order they have in the XML.
        assertEquals(2000, st.mPays.get(1).mDist);
        assertEquals(4000, st.mPays.get(1).mPay);
        assertEquals(127.03, st.mStoreLon, 1e-9);

        srOverArea2 oa = (srOverArea2) srData.desr("<srOverArea2 dataType=\"39\"><mGroup>"
                + "<overAreaGroup><mType>A</mType><mList><overArea><mSido>서울</mSido><mGugun>강남구</mGugun><mDong>역삼동</mDong>"
                + "<mStart>100</mStart><mEnd>200</mEnd><mFix>false</mFix><mPay>500</mPay></overArea></mList></overAreaGroup>"
                + "<overAreaGroup><mType>P</mType><mList><overArea><mFix>true</mFix><mPay>9000</mPay>"
                + "<mPolygon>127,37|128,37|128,38</mPolygon></overArea></mList></overAreaGroup></mGroup></srOverArea2>");
        // The first group's first area, which gives its address as separate mSido, mGugun and
        // mDong elements rather than a polygon.
        overArea a = oa.mGroup.get(0).mList.get(0);
        gpsAddr g = new gpsAddr("서울", "강남구", "역삼동");
        // Main.checkAddrOverPay compares these two with spaces removed.
        assertEquals((g.mSido + g.mGugun + g.mDong), a.toDongRiAddr().replace(" ", ""));
        // mStart is compared as text, while mFix is read as a boolean.
        assertEquals("100", a.mStart);
        assertFalse(a.mFix);
        assertEquals("P", oa.mGroup.get(1).mType);
        assertTrue(oa.mGroup.get(1).mList.get(0).mFix);
        // The polygon string is kept exactly as sent, with points separated by | and coordinates
        // by commas.
        assertEquals("127,37|128,37|128,38", oa.mGroup.get(1).mList.get(0).mPolygon);
    }

    @Test
    public void noticeReplyAndUnreadableMessages() {
        srNotice n = (srNotice) srData.desr("<srNotice dataType=\"8\"><mPage>1</mPage><mTotal>1</mTotal><mAlarm>true</mAlarm>"
                + "<mList><noticeItem><mCnt>내일 휴무</mCnt><mReg>2024-01-02 10:00:00.000</mReg></noticeItem></mList></srNotice>");
        assertTrue(n.mAlarm);
        assertEquals("내일 휴무", n.next().mCnt);
        // Each of these three inputs makes desr return null rather than throw.
        assertNull(srData.desr("<srNotice><mPage>1</mPage></srNotice>"));   // no dataType
        assertNull(srData.desr("dataType=\"8\""));                          // no element
        assertNull(srData.desr("<x dataType=\"99\"/>"));                    // unknown code
    }
}
