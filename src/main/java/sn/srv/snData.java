/*
 * Base class of the sn messages and their decoder. Each subclass sets the int dataType attribute
 * in its constructors, and toString serialises any instance to XML with Simple. desr reads that
 * number back from the raw text and uses it to choose the subclass to parse into. A round trip
 * therefore depends on each subclass setting its own snType constant and on desr having a case for
 * it. Types with no case, such as ASSIGN or CALLSTOP, come back as null rather than raising an
 * error. Parser errors are logged and rethrown.
 */
package sn.srv;

import android.util.Log;

import java.io.StringWriter;

import nn.com.xmlProto;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

@Root
public class snData  {
    /**
     * Written as an attribute of the root element so desr can pick a class before parsing. It is
     * protected, so only subclass constructors set it, and deserialisation overwrites it.
     */
    @Attribute protected int dataType;
    /**
     * A primitive int, so it is always written, as 0 unless it is assigned.
     */
    @Element(required = false) public int cliData = 0;

    /**
     * Returns the parsed subclass, or null when the type is not positive or matches no case.
     * Example: when the type read is 12 (CANCELORDER), the text is parsed as snCancelOrder.
     */
    public static snData desr(String xml) throws Exception {
        snData sd = null;
        // Reads the type from the raw text before any parsing, passing 0 as the last argument. The
        // switch below needs this number to choose the target class.
        int type = xmlProto.findAttrInt(xml, null, "dataType", 0);
        try {
            // A type of 0 or less skips parsing entirely and leaves sd null.
            if(type > 0) {
                // Each call creates a fresh Persister, so no parser state carries between calls.
                Serializer dserial = new Persister();
                // Only these snType values decode; any other value falls through and returns null.
                // Each read passes strict=false, so elements that the chosen class does not
                // declare are ignored instead of raising an error.
                switch (type) {
                    case sn.srv.snType.LOGIN :
                        sd = dserial.read(sn.srv.snLogin.class, xml, false);
                        break;
                    case sn.srv.snType.NEW :
                        sd = dserial.read(sn.srv.snNew.class, xml, false);
                        break;
                    case sn.srv.snType.CANCELORDER:
                        sd = dserial.read(sn.srv.snCancelOrder.class, xml, false);
                        break;
                    case sn.srv.snType.ADDR :
                        sd = dserial.read(sn.srv.snAddr.class, xml, false);
                        break;
                    case sn.srv.snType.ORDLIST :
                        sd = dserial.read(sn.srv.snOrdList.class, xml, false);
                        break;
                    case sn.srv.snType.NOTICE :
                        sd = dserial.read(sn.srv.snNotice.class, xml, false);
                        break;
                    case sn.srv.snType.ORDSTATE :
                        sd = dserial.read(sn.srv.snOrdState.class, xml, false);
                        break;
                    case sn.srv.snType.SELADDR :
                        sd = dserial.read(sn.srv.snSelAddr.class, xml, false);
                        break;
                    case sn.srv.snType.STOREINF :
                        sd = dserial.read(sn.srv.snStoreInf.class, xml, false);
                        break;
                    case sn.srv.snType.ESTMORD :
                        sd = dserial.read(sn.srv.snEstmOrd.class, xml, false);
                        break;
                    case sn.srv.snType.ESTMPAY :
                        sd = dserial.read(sn.srv.snEstmPay.class, xml, false);
                        break;
                    case sn.srv.snType.IEREG :
                        sd = dserial.read(sn.srv.snIe.class, xml, false);
                        break;
                    case sn.srv.snType.PW :
                        sd = dserial.read(snPw.class, xml, false);
                        break;
                    case snType.PPAYREQ:
                        sd = dserial.read(snPpayReq.class, xml, false);
                        break;
                    case snType.ALIVE :
                        sd = dserial.read(sn.srv.snAlive.class, xml, false);
                        break;
                    case snType.STOREAREA :
                        sd = dserial.read(snStoreArea.class, xml, false);
                        break;
                    case snType.CRMSG :
                        sd = dserial.read(snCrMsg.class, xml, false);
                        break;
                    case snType.NEWADDRLOOK :
                        sd = dserial.read(snNddrLook.class, xml, false);
                        break;
                    case snType.ESTMBENEFIT :
                        sd = dserial.read(snEstmBenefit.class, xml, false);
                        break;
                    case snType.EDITCALL:
                        sd = dserial.read(snEditCall.class, xml, false);
                        break;
                    case snType.EDITREQ:
                        sd = dserial.read(snEditReq.class, xml, false);
                        break;
                    case snType.OVERAREA2:
                        sd = dserial.read(snOverArea2.class, xml, false);
                        break;
                    case snType.CASHPROC:
                        sd = dserial.read(snCashProc.class, xml, false);
                        break;
                    case snType.CASHPROCANSWER:
                        sd = dserial.read(snCashProcAnswer.class, xml, false);
                        break;
                    case snType.USAGEAGREE:
                        sd = dserial.read(snUsageAgree.class, xml, false);
                        break;
                }
            }
        } catch(Exception e) {
            // Logs with the stack trace, then rethrows so the caller still receives the failure.
            Log.e("srData","", e);
            throw e;
        }
        return sd;
    }

    /**
     * Returns the constant set by the subclass constructor, or the value taken from the XML for a
     * parsed message.
     */
    public int getType() { return dataType; }

    @Override
    public String toString() {
        StringWriter sw = new StringWriter();
        try {
            Serializer serial = new Persister();
            serial.write(this, sw);
            return sw.toString();
        } catch (Exception e) {
            Log.e("srData","",e);
            return null;
        }
    }
}
