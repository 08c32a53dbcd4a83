/*
 * Abstract base of the message classes here, and each subclass fixes dataType in its constructors.
 * toString turns the object into XML with the Simple framework. getUtfBytes and getUtfBuffer wrap
 * that XML in a 4-byte big-endian length prefix. desr reverses the process: it reads the dataType
 * attribute first and uses it to pick the subclass to parse.
 */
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

@Root
public abstract class srData {
  /**
   * Written as an attribute of the root element. desr dispatches on it and rejects a value of 0 or
   * less.
   */
  @Attribute
  public int dataType = 0;
  @Element(required=false)
  public int cliData = 0;
  public srData() { }

  @Override
  public String toString() {
    // Serializes the runtime subclass, so its annotated fields appear together with these base
    // fields. On any failure the exception is logged and null is returned.
    StringWriter sw = new StringWriter();
    String ss = null;
    try {
      // A new Persister is made on each call, so no serializer state is shared between messages.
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
   * Same length-prefixed layout as getUtfBytes, but encoded as UTF-8 in a direct buffer. It
   * returns null when serialization fails: a null toString result makes getBytes throw, and the
   * catch leaves sz null. Example: 4 bytes of text give 8 bytes, starting 00 00 00 04.
   */
  public ByteBuffer getUtfBuffer() {
    byte[] sz;
    ByteBuffer bb = null;

    sz = null;
    try { sz = toString().getBytes("UTF-8"); } catch(Exception e) { Log.e("srData", "", e); }
    if(sz != null) {
      bb = ByteBuffer.allocateDirect(4 + sz.length);
      // putInt writes big-endian, the ByteBuffer default. The flip that follows moves the position
      // back to 0, so a reader starts at the length prefix.
      bb.putInt(sz.length);
      bb.put(sz);
      ((Buffer) bb).flip();
    }
    return bb;
  }

  /**
   * Parses one XML message into its subclass. It returns null when dataType is missing or not
   * positive, when there is no root tag, when the type has no case, or when parsing throws.
   */
  public static srData desr(String xml) {
    int dtp;    // data type

    dtp = xmlProto.findAttrInt(xml, null, "dataType", 0);
    if(dtp<=0) return null;
    if(xmlProto.rootTag(xml, false)==null) return null;
    try {
      Serializer dserial = new Persister();

      // Each case must match the dataType set by that class's constructors. CANCEL, CANCELORDER, PPAYREQ and AD
      // have no case. Non-strict reading ignores unknown elements and attributes.
      switch(dtp) {
        case snType.LOGIN: return dserial.read(srLogin.class, xml, false);
        case snType.NEW: return dserial.read(srNew.class, xml, false);
        case snType.ASSIGN: return dserial.read(srAssign.class, xml,false);
        case snType.DONE: return dserial.read(srDone.class, xml,false);
        case snType.ADDR: return dserial.read(srAddr.class, xml,false);
        case snType.ORDLIST: return dserial.read(srOrdList.class, xml,false);
        case snType.NOTICE: return dserial.read(srNotice.class, xml,false);
        case snType.ORDSTATE: return dserial.read(srOrdState.class, xml,false);
        case snType.SELADDR: return  dserial.read(srSelAddr.class, xml,false);
        case snType.ADDRREQ: return  dserial.read(srAddrReq.class, xml,false);
        case snType.OFFICESTATE: return  dserial.read(srOfficeState.class, xml,false);
        case snType.STOREINF: return  dserial.read(srStoreInf.class, xml,false);
        case snType.POLICY: return  dserial.read(srPolicy.class, xml,false);
        case snType.ESTMORD: return  dserial.read(srEstmOrd.class, xml,false);
        case snType.ESTMPAY: return  dserial.read(srEstmPay.class, xml,false);
        case snType.IEREG: return  dserial.read(srIe.class, xml,false);
        case snType.PW: return  dserial.read(srPw.class, xml,false);
        case snType.GSTPAY: return  dserial.read(srGstPay.class, xml,false);
        case snType.ALIVE: return  dserial.read(srAlive.class, xml,false);
        case snType.REMAIN: return  dserial.read(srRemain.class, xml,false);
        case snType.STOREAREA: return  dserial.read(srStoreArea.class, xml,false);
        case snType.CFG: return  dserial.read(srCfg.class, xml,false);
        case snType.ORDDELAY: return dserial.read(srOrdDelay.class, xml,false);
        case snType.BUSYINFO: return dserial.read(srBusyInfo.class, xml,false);
        case snType.CRMSG: return dserial.read(srCrMsg.class, xml, false);
        case snType.CALLSTAT: return dserial.read(srCallStat.class, xml, false);
        case snType.STATEINFO: return dserial.read(srStateInfo.class, xml, false);
        case snType.NEWADDRLOOK: return dserial.read(srNddrLook.class, xml, false);
        case snType.PICKUP: return dserial.read(srPickup.class, xml, false);
        case snType.ESTMBENEFIT: return dserial.read(srEstmBenefit.class, xml, false);
        case snType.EDITCALL: return dserial.read(srEditCall.class, xml, false);
        case snType.OVERAREA: return dserial.read(srOverArea.class, xml, false);
        case snType.EDITREQ: return dserial.read(srEditReq.class, xml, false);
        case snType.CARDINFO: return dserial.read(srCardInfo.class, xml, false);
        case snType.OVERAREA2: return dserial.read(srOverArea2.class, xml, false);

        case snType.CASHPROC: return dserial.read(srCashProc.class, xml, false);
        case snType.CASHPROCASK: return dserial.read(srCashProcAsk.class, xml, false);
        case snType.CASHPROCANSWER: return dserial.read(srCashProcAnswer.class, xml, false);

        case snType.CALLSTOP: return dserial.read(srCallStop.class, xml, false);
        case snType.USAGEAGREE: return dserial.read(srUsageAgree.class, xml, false);
      }

    } catch(Exception e) { Log.e("srData", "", e); }
    // Reached both for unhandled types and after a logged exception, so the result alone cannot
    // tell the two apart.
    return null;
  }
}
