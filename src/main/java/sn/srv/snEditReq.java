/*
 * Message of type EDITREQ wrapping one ordInf as mNew. mNew is an optional element and can be left
 * null.
 */
package sn.srv;

import nn.com.ordInf;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class snEditReq extends snData {
    @Element(required = false) public ordInf mNew;

    public snEditReq() { dataType = snType.EDITREQ; }
    public snEditReq(ordInf o) {
        this();
        mNew = o;
    }
}
