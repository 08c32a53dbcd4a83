package nn.com;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A surcharge area rule: a dong or ri (optionally a bunji range mStart-mEnd, either may be empty)
 * or a polygon "lng,lat|lng,lat|...". mFix: mPay replaces the fee, else it is added. mPay is won,
 * or metres in a distance group.
 */
@Root
public class overArea
{
	@Element(required=false)
	public String mSido;
	@Element(required=false)
	public String mGugun;
	@Element(required=false)
	public String mDong;
	@Element(required=false)
	public String mRi;
	@Element(required=false)
	public String mStart;
	@Element(required=false)
	public String mEnd;
	@Element(required=false)
	public boolean mFix;
	@Element(required=false)
	public int mPay;
	@Element(required=false)
	public String mPolygon;

	public overArea() { }

	/**
	 * "sido gugun dong", plus " ri" when the rule names a ri. Null parts are left out.
	 */
	public String toDongRiAddr()
	{
		StringBuilder sb = new StringBuilder();
		for(String s : new String[] { mSido, mGugun, mDong, mRi }) {
			if(s != null && s.length() > 0) sb.append(sb.length() > 0 ? " " : "").append(s);
		}
		return sb.toString();
	}
}
