/*
 * Holds one address result read from an XML <item> element. Every field is optional and read as
 * character data. A second constructor fills the same type from an nvGeoItem, so results from
 * either source can be handled as one type. getAddr joins the name parts into one display string.
 */
package gps.daum;

import gps.naver.nvGeoItem;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="item")
public class daumGeoItem 
{
	@Element(required=false, data=true)
	public String id=null;
	@Element(required=false, data=true)
	public String zipcode=null;
	@Element(required=false, data=true)
	public String newAddress=null;
	@Element(required=false, data=true)
	public String placeName=null;
	@Element(required=false, data=true)
	public String subAddress=null;
	@Element(required=false, data=true)
	public String buildingAddress=null;
	@Element(required=false, data=true)
	public String zone_no=null;
	@Element(required=false, data=true)
	public String rdnmcd=null;
	@Element(required=false, data=true)
	public String sigcd=null;
	@Element(required=false, data=true)
	public String point_x=null;
	@Element(required=false, data=true)
	public String point_y=null;
	@Element(required=false, data=true)
	public String point_wx=null;
	@Element(required=false, data=true)
	public String point_wy=null;
	@Element(required=false, data=true)
	public String title=null;
	@Element(required=false, data=true)
	public String mountain=null;
	
	//naver-쪽 데이터
	@Element(required=false, data=true)
	public String localName_1=null;
	@Element(required=false, data=true)
	public String localName_2=null;
	@Element(required=false, data=true)
	public String localName_3=null;
	@Element(required=false, data=true)
	public String mainAddress=null;
	
	@Element(required=false, data=true)
	public String isNewAddress=null;
	
	/**
	 * lng and lat stay 0.0 when the element is missing or when the nvGeoItem constructor finds no
	 * point, so a zero here can mean "no coordinate".
	 */
	@Element(required=false, data=true)
	public double lng=0.0;
	@Element(required=false, data=true)
	public double lat=0.0;
	

	//--------------------------------------------------------
	public daumGeoItem()
	{
		;
	}
	
	/**
	 * A null item leaves every field at its default. A null mDetail skips the four name fields,
	 * and a null mPoint leaves lng and lat at 0.0. For any non-null item, isNewAddress is set to
	 * "Y" or "N", never null.
	 */
	public daumGeoItem(nvGeoItem item)
	{
		if(item!=null)
		{
			if(item.mDetail!=null)
			{
				this.localName_1 = item.mDetail.mSido;
				this.localName_2 = item.mDetail.mSigun;
				this.localName_3 = item.mDetail.mDongMyun;
				this.mainAddress = item.mDetail.mRest;
			}
			
			this.isNewAddress = (item.mIsNewAddr) ? "Y" : "N";
			
			if(item.mPoint!=null)
			{
				this.lng = item.mPoint.mX;
				this.lat = item.mPoint.mY;
			}
		}
	}
	
	/**
	 * Null or empty parts are skipped; subAddress is joined with "-" and the others with a space.
	 * For example, "A", null, "C", "12", "3", "" gives "A C 12-3". If localName_1 is absent, the
	 * text starts with a space. The method returns null rather than "" when no part is present.
	 */
	public String getAddr()
	{
		String addr="";
		
		addr += (localName_1!=null && localName_1.length()>0) ? localName_1 : "";
		addr += (localName_2!=null && localName_2.length()>0) ? (" "+localName_2) : "";
		addr += (localName_3!=null && localName_3.length()>0) ? (" "+localName_3) : "";
		addr += (mainAddress!=null && mainAddress.length()>0) ? (" "+mainAddress) : "";
		addr += (subAddress!=null && subAddress.length()>0) ? ("-"+subAddress) : "";
		addr += (buildingAddress!=null && buildingAddress.length()>0) ? (" "+buildingAddress) : "";
		
		if(addr.length()<=0)
			addr=null;
		
		return addr;
	}
}
