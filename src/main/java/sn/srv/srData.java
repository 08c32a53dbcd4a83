package sn.srv;

import android.util.Log;

import java.io.StringWriter;
import java.nio.Buffer;
import java.nio.ByteBuffer;

import nn.com.xmlProto;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * Base of every server message. Each subclass constructor sets dataType, and desr uses it to pick
 * the class to read.
 */
@Root
public abstract class srData {
  /**
   * This is a required attribute, so XML without dataType fails to read.
   */
  @Attribute
  public int dataType = 0;
  @Element(required=false)
  public int cliData = 0;
  public srData() { }

  /**
   * Returns null when serialization fails. The exception is only logged.
   */
  @Override
  public String toString() {
    StringWriter sw = new StringWriter();
    String ss = null;
    try {
      Serializer serializer = new Persister();

      serializer.write(this, sw);
      ss = sw.toString();
    } catch(Exception e) { Log.e("srData", "", e); }
    return ss;
  }

  /**
   * Frames the XML as a 4-byte big-endian length followed by the text bytes in the platform
   * default charset. For example, 10 bytes of text give a 14-byte result starting 00 00 00 0A.
   * Returns null when toString fails.
   */
  public byte[] getUtfBytes() {
    ByteBuffer bb;
    String str;
    byte[] sz;

    str = toString();
    if(str == null) return null;
    sz = str.getBytes();
    bb = ByteBuffer.allocate(4+sz.length);    // 4 bytes (int) hold the length of the data
    bb.putInt(sz.length);
    bb.put(sz);
    ((Buffer) bb).flip();
    return bb.array();
  }

  /**
   * Uses the same framing but always encodes as UTF-8. Returns null when toString or the encoding
   * fails. The length counts bytes, not characters, so multibyte text gives more than
   * String.length().
   */
  public ByteBuffer getUtfBuffer() {
    byte[] sz;
    ByteBuffer bb = null;

    sz = null;
    try { sz = toString().getBytes("UTF-8"); } catch(Exception e) { Log.e("srData", "", e); }
    if(sz != null) {
      bb = ByteBuffer.allocateDirect(4 + sz.length);
      bb.putInt(sz.length);
      bb.put(sz);
      ((Buffer) bb).flip();
    }
    return bb;
  }

  /**
   * Returns null for a missing or non-positive dataType, input with no root tag, a code without a
   * case here, or a parse failure.
   */
  public static srData desr(String xml) {
    int dtp;    // data type

    dtp = xmlProto.findAttrInt(xml, null, "dataType", 0);
    if(dtp<=0) return null;
    if(xmlProto.rootTag(xml, false)==null) return null;
    try {
      Serializer dserial = new Persister();

      // Each case must match the dataType set by that class's constructors. Codes 5, 12, 21 and 26
      // have no case. Non-strict reading ignores unknown elements and attributes.
      switch(dtp) {
        case 1: return dserial.read(srLogin.class, xml, false);
        case 2: return dserial.read(srNew.class, xml, false);
        case 3: return dserial.read(srAssign.class, xml,false);
        case 4: return dserial.read(srDone.class, xml,false);
        case 6: return dserial.read(srAddr.class, xml,false);
        case 7: return dserial.read(srOrdList.class, xml,false);
        case 8: return dserial.read(srNotice.class, xml,false);
        case 9: return dserial.read(srOrdState.class, xml,false);
        case 10: return  dserial.read(srSelAddr.class, xml,false);
        case 11: return  dserial.read(srAddrReq.class, xml,false);
        case 13: return  dserial.read(srOfficeState.class, xml,false);
        case 14: return  dserial.read(srStoreInf.class, xml,false);
        case 15: return  dserial.read(srPolicy.class, xml,false);
        case 16: return  dserial.read(srEstmOrd.class, xml,false);
        case 17: return  dserial.read(srEstmPay.class, xml,false);
        case 18: return  dserial.read(srIe.class, xml,false);
        case 19: return  dserial.read(srPw.class, xml,false);
        case 20: return  dserial.read(srGstPay.class, xml,false);
        case 22: return  dserial.read(srAlive.class, xml,false);
        case 23: return  dserial.read(srRemain.class, xml,false);
        case 24: return  dserial.read(srStoreArea.class, xml,false);
        case 25: return  dserial.read(srCfg.class, xml,false);
        case 27: return dserial.read(srOrdDelay.class, xml,false);
        case 28: return dserial.read(srBusyInfo.class, xml,false);
        case 29: return dserial.read(srCrMsg.class, xml, false);
        case 30: return dserial.read(srCallStat.class, xml, false);
        case 31: return dserial.read(srStateInfo.class, xml, false);
        case 32: return dserial.read(srNddrLook.class, xml, false);
        case 33: return dserial.read(srPickup.class, xml, false);
        case 34: return dserial.read(srEstmBenefit.class, xml, false);
        case 35: return dserial.read(srEditCall.class, xml, false);
        case 36: return dserial.read(srOverArea.class, xml, false);
        case 37: return dserial.read(srEditReq.class, xml, false);
        case 38: return dserial.read(srCardInfo.class, xml, false);
        case 39: return dserial.read(srOverArea2.class, xml, false);

        case 40: return dserial.read(srCashProc.class, xml, false);
        case 41: return dserial.read(srCashProcAsk.class, xml, false);
        case 42: return dserial.read(srCashProcAnswer.class, xml, false);

        case 43: return dserial.read(srCallStop.class, xml, false);
        case 44: return dserial.read(srUsageAgree.class, xml, false);
      }

    } catch(Exception e) { Log.e("srData", "", e); }
    return null;
  }
}
