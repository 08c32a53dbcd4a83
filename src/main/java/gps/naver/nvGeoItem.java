package gps.naver;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One naver geocoder hit: the address parts, whether it is a road-name address, and the position.
 */
@Root(name="item")
public class nvGeoItem
{
	@Element(required=false, name="addrdetail")
	public Detail mDetail=null;
	@Element(required=false, name="isRoadAddress")
	public boolean mIsNewAddr=false;
	@Element(required=false, name="point")
	public Point mPoint=null;
	
	@Root(name="addrdetail")
	public static class Detail
	{
		@Element(required=false, name="sido")
		public String mSido=null;
		@Element(required=false, name="sigugun")
		public String mSigun=null;
		@Element(required=false, name="dongmyun")
		public String mDongMyun=null;
		@Element(required=false, name="rest")
		public String mRest=null;
	}
	
	/** x is longitude, y is latitude. */
	@Root(name="point")
	public static class Point
	{
		@Element(required=false, name="x")
		public double mX=0.0;
		@Element(required=false, name="y")
		public double mY=0.0;
	}
}
