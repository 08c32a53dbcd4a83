package nn.com;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * All fields are optional, so a partial XML record still loads with defaults.
 */
@Root
public class addrInf
{
	@Element(required=false)
	public int mSeq=0;
	@Element(required=false)
	public String mAddr=null;	
	@Element(required=false)
	public String mWriter=null;
	@Element(required=false)
	public String mReg=null;
	@Element(required=false)
	public boolean mApart=false;
	@Element(required=false)
	public int mPay=0;
	
	//새주소..
	@Element(required=false)
	public String mNewAddress; //여기에 들어가는 주소는 주소가 _맞음_. 설명같은것 들어가지 않음.
	@Element(required=false)
	public String mBuilding; //여기에 설명같은것이 있음... ie.태양병원.
	@Element(required=false)
	public double mLon;
	@Element(required=false)
	public double mLat;
	@Element(required=false)
	public String mTitle;
	
	@Element(required=false)
	public boolean mIsNewAddress; //독립적으로 설정. 이거 설정으로 최종 주소를 정함.
	
	//----------------------------------------------------
	public addrInf()
	{
		;
	}
	
	public addrInf(int seq, String addr)
	{
		mSeq=seq;
		mAddr=addr;
	}
	
	public addrInf(int seq, String addr, int pay)
	{
		mSeq=seq;
		mAddr=addr;
		mPay=pay;
	}

	/**
	 * mIsNewAddress stays false, so addr() and building() ignore mNewAddress until the flag is
	 * set.
	 */
	public addrInf(int seq, String addr, int pay, String newAddr, String bld, double lon, double lat, String title)
	{
		mSeq=seq;
		mAddr=addr;
		mPay=pay;
		mNewAddress = newAddr;
		mBuilding = bld;
		mLon = lon;
		mLat = lat;
		mTitle = title;
	}
	
	public addrInf(int seq, String addr, String writer, String reg)
	{
		mSeq=seq;
		mAddr=addr;
		mWriter=writer;
		mReg=reg;
	}

	/**
	 * mTitle is not set here, and no title() path reads it.
	 */
	public addrInf(int seq, String addr, String writer, String reg, boolean isApart, String newAddress, String building, double lon, double lat, boolean isNewAddress, int pay)
	{
		mSeq=seq;
		mAddr=addr;
		mWriter=writer;
		mReg=reg;

		mNewAddress = newAddress;
		mLon = lon;
		mLat = lat;
		mIsNewAddress = isNewAddress;
		mBuilding = building;
		mApart = isApart;
		mPay = pay;
	}

	public addrInf(int seq, String addr, boolean apart)
	{
		mSeq=seq;
		mAddr=addr;
		mApart = apart;
	}
	
	
	//아래부터... 빌딩관련하여 주소를 결정하는 함수들.
	//mBuilding: 있으면 표시하고 없으면 NewAddress가 있으면 표시하고 그것도 없으면 mAddr 출력.
	public String building()
	{
		// Priority is a non-empty mBuilding, then mNewAddress only when flagged, then mAddr, which
		// may itself be null or empty.
		return
			(mBuilding!=null && mBuilding.length()>0) ? mBuilding : //mBuilding이 제일 우선... 있으면 _무조건_ 출력.
				(mIsNewAddress && mNewAddress != null && mNewAddress.length()>0) ? mNewAddress : //다음에주소있는거 있으면 그거가 정확한것.
					mAddr; //그래서.. 위에것이 둘다 아니면 기존어드레스로 가야함.
	}
	
	//mNewAddress를 우선으로 하고 그것이 없으면 mAddr로 처리
	public String addr()
	{
		// Falls back to mBuilding when neither address is usable, so this can return a description
		// rather than an address.
		return mIsNewAddress && mNewAddress!=null && mNewAddress.length()>0 ? mNewAddress :
					mAddr != null && mAddr.length()>0 ? mAddr : mBuilding;
	}
	
	//주소가 있으면.... 없으면 false
	public boolean hasAddress()
	{
		// Whitespace-only strings count as empty here, while addr() checks length only. This
		// ignores mIsNewAddress and mBuilding.
		return (mAddr!=null && mAddr.trim().length()>0) || (mNewAddress!=null && mNewAddress.trim().length()>0);
	}
	
	//building == addr 여부. 중복이면 에러처리될수 있으므로 이 경우를 처리해야하는데...
	//이 경우가 있음.
	//건물이름으로 먼저 검색한 주소가 여전히 그 건물이름에 포함되어있는 경우 진행.
	//addr나 newAddr로 검색을 해보면 문제 없는데, 
	//그때는 건물 부분에 핸드폰대리점같은 설명이 같이 출력이 안됨. 명확함.
	public boolean buildingIsSameWithAddress()
	{
		// A null mBuilding is never treated as the same.
		return mBuilding != null ? mBuilding.equals(addr()) : false;
	}
	
	//아파트 타이틀은 아파트명, 아님 주소임. 근데 기본적으로 NewAddress를 타고 있음에 주의.
	public String title()
	{
		// Uses the computed address or building, not mTitle.
		return mApart ? building() : addr();
	}
	
	//타이틀하고 위에 아파트가 같은지를 구할 수 있음.
	public boolean isSameTitleWithAddr()
	{
		String title = title();
		
		return title!=null ? title.equals(addr()) : false;
	}
	
	@Override
	public addrInf clone()
	{
		// Field-by-field copy without super.clone. Strings are shared, which is harmless since
		// they are immutable.
		addrInf c = new addrInf();
		
		c.mSeq = mSeq;
		c.mAddr = mAddr;
		c.mWriter = mWriter;
		c.mReg = mReg;
		c.mApart = mApart;
		c.mPay = mPay;
		c.mNewAddress = mNewAddress;
		c.mLon = mLon;
		c.mLat = mLat;
		c.mIsNewAddress = mIsNewAddress;
		c.mBuilding = mBuilding;
		c.mTitle = mTitle;
		
		return c;
	}
}
