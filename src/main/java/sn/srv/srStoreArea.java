/*
 * Message of type STOREAREA describing a store: two address lines, longitude and latitude as
 * doubles, a list of gpsAddr points and a list of distPay entries.
 */
package sn.srv;

import java.util.ArrayList;
import java.util.List;

import nn.com.distPay;
import nn.com.gpsAddr;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root
public class srStoreArea  extends srData {
  @ElementList(required = false)
  public List<gpsAddr> mItems;
  @ElementList(required = false)
  public List<distPay> mPays;

  @Element(required = false)
  public String mStoreAddr1;
  @Element(required = false)
  public String mStoreAddr2;
  @Element(required = false)
  public double mStoreLon;
  @Element(required = false)
  public double mStoreLat;

  public srStoreArea() {
    super();
    // Both constructors create both lists, so add and addPay can be called at once without null
    // checks.
    mItems = new ArrayList<gpsAddr>();
    mPays = new ArrayList<distPay>();
    dataType = snType.STOREAREA;
  }

  /**
   * Takes longitude before latitude; swapping the two arguments would put the store in the wrong
   * place.
   */
  public srStoreArea(String storeAddr, String storeAddr2, double lon, double lat) {
    super();
    mItems = new ArrayList<gpsAddr>();
    mPays = new ArrayList<distPay>();
    dataType = snType.STOREAREA;
    mStoreAddr1 = storeAddr;
    mStoreAddr2 = storeAddr2;
    mStoreLon = lon;
    mStoreLat = lat;
  }

  public void add(gpsAddr addr) { mItems.add(addr); }
  public void addPay(distPay pay) { mPays.add(pay); }
}
