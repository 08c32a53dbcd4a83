/*
 * Message of type ASSIGN carrying one required ordInf as mOrder; both constructors assign dataType
 * directly.
 */
package sn.srv;

import nn.com.ordInf;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class srAssign extends srData {
    @Element public ordInf mOrder;

    public srAssign(ordInf asignOrd) {
        dataType = snType.ASSIGN;
        mOrder = asignOrd;
    }

    public srAssign() { dataType = snType.ASSIGN; }
}
