/*
 * Message of type ESTMORD for one page of ordInf items with totals. mTotal and mPaySum are
 * required elements, mCpp and mPage are required attributes on the root element, and the item list
 * is optional.
 */
package sn.srv;

import java.util.ArrayList;
import java.util.List;

import nn.com.ordInf;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root
public class srEstmOrd  extends srData {
  @Element
  public int mTotal;      // 총 건수
  @Element
  public int mPaySum = 0;      // 총 정산금액
  @Attribute
  public int mCpp;        // Count Per Page
  @Attribute
  public int mPage;      // Page No : 1~
  @ElementList(required=false)
  public List<ordInf> mItem = new ArrayList<ordInf>();

  public srEstmOrd() {
    super();
    dataType = snType.ESTMORD;
  }
}
