package gps.htong;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One apartment/building hit of the building search.
 */
@Root(name="item")
public class aiItem
{
	@Element(required=false, name="sido")
	public String mSido=null;
	@Element(required=false, name="gugun")
	public String mGuGun=null;
	@Element(required=false, name="dong")
	public String mDong=null;
	@Element(required=false, name="bunji")
	public String mBunji=null;
	@Element(required=false, name="building")
	public String mBuilding=null;
	@Element(required=false, name="lon")
	public double mLon=0.0;
	@Element(required=false, name="lat")
	public double mLat=0.0;
	
	/**
	 * The lot-number address, "sido gugun dong bunji", as sent to the geocoder.
	 */
	public String jibunAddr()
	{
		return mSido + " " + mGuGun + " " + mDong + " " + mBunji;
	}
	
	/**
	 * The label of the building choice dialog: "building bunji".
	 */
	@Override
	public String toString()
	{
		return (mBuilding != null ? mBuilding : "") + (mBunji != null ? " " + mBunji : "");
	}
}
