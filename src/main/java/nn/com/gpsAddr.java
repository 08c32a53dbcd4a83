/*
 * Holds optional sido, gugun and dong XML elements. From them it derives a short name used for
 * ordering, a dong-level label, and a space-joined full string.
 */
package nn.com;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class gpsAddr
{
	@Element(required=false)
	public String mSido;
	@Element(required=false)
	public String mGugun;
	@Element(required=false)
	public String mDong;
	
	public gpsAddr()
	{
		;
	}
	
	public gpsAddr(String sido, String gugun, String dong)
	{
		mSido = sido;
		mGugun = gugun;
		mDong = dong;
	}
	
	//이름순 비교.
	public int compareTo(gpsAddr o2) 
	{
		// Compares by name(). The result is 0 whenever this object's name is null, and
		// String.compareTo throws if o2's name is null while this one is not.
		String s1 = name();
		String s2 = o2.name();
		
		return s1!=null ? s1.compareTo(s2) : 0;
	}
	
	//dong만 있는 경우도 있음..
	public String name()
	{
		if(mDong!=null && mDong.length()>0)
			return mDong;
		
		//남구 대명동... 이렇게 공백이 있는경우 남구->남구,대명동-> 대명동만...
		if(mGugun!=null && mGugun.length()>0 && mGugun.contains(" "))
		{
			// For example, "A B" splits to give "B". A gugun made only of spaces splits to an
			// empty array and falls through to return mGugun.
			String[] t = mGugun.split(" ");
			if(t!=null && t.length>1)
				return t[1];
			if(t!=null && t.length>0)
				return t[0];
		}
		
		return mGugun;
	}
	
	public String dong()
	{
		return mDong!=null && mDong.length()>0 ? mDong : mGugun;
	}
	
	@Override
	public String toString() {
		// Null parts are skipped, but empty strings still add a space. If mSido is null, the
		// result starts with a space.
		return (mSido!=null ? mSido : "")+(mGugun!=null ? (" "+mGugun) : "")+(mDong!=null? (" "+mDong) :"");
	}
}
