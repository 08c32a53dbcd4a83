/*
 * Message of type IEREG carrying optional Start and End strings; both constructors assign dataType
 * directly.
 */
package sn.srv;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class snIe extends snData {
    @Element(required = false) public String Start, End;

    public snIe() { dataType = sn.srv.snType.IEREG; }

    public snIe(String start, String end) {
        dataType = sn.srv.snType.IEREG;
        Start = start;
        End = end;
    }
}
