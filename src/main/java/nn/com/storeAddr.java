/*
 * Describes one registered address as a Simple XML record and derives which text to show from the
 * old address, the new address and the building name. addr prefers the new address when
 * mIsNewAddress is set, building prefers the building name, and title picks between the two by
 * mApart. clone and toAddr copy the fields into a fresh object.
 */
package nn.com;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 등록된 주소 정보 
 */
@Root
public class storeAddr
{
	@Element(required=false)
	public int mSeq;
	
	@Element(required=false)
	public int mAdNo;
	
	@Element(required=false)
	public String mName;		//주소
	
	@Element(required=false)
	public boolean mApart;		//아파트
	
	@Element(required=false)
	public int mPay;			//수수료
	
	@Element(required=false)
	public String mNewAddress;	// new 주소 (null이면 기존 구주소)

	@Element(required=false)
	public boolean mIsNewAddress;	// 현재 설정된 주소가 새 주소인가?
	
	@Element(required=false)
	public String mBuilding;	
	
	@Element(required=false)
	public double mLon;
	
	@Element(required=false)
	public double mLat;
	
	@Element(required=false)
	public String mTitle;
	
	// Constructor
	public storeAddr() { }
	
	
	public storeAddr(int seq, int adNo, String addr, boolean apart, int pay) {
		mSeq = seq;
		mAdNo = adNo;
		mName = addr;
		mApart = apart;
		mPay = pay;
	}


	public storeAddr(int seq, int adNo, String addr, boolean apart, int pay, String newAddr, boolean isNewAddr,
			String building, double lon, double lat, String title) {
		mSeq = seq;
		mAdNo = adNo;
		mName = addr;
		mApart = apart;
		mPay = pay;
		
		mNewAddress = newAddr;
		mIsNewAddress = isNewAddr;
		mBuilding = building;
		mLon = lon;
		mLat = lat;
		mTitle = title;
	}

	
	// 현재 사용하는 빌딩명.
	public String building()
	{
		// Falls back from the building name to the new address, but only when it is flagged, and
		// then to the old name. For example, an empty mBuilding with mIsNewAddress false returns
		// mName even when mNewAddress is filled.
		if(mBuilding != null && mBuilding.length() > 0)			return mBuilding;
		else if(mIsNewAddress && mNewAddress != null && mNewAddress.length() > 0)				return mNewAddress;
		return mName;
	}
	
	// 현재 사용하는 주소 
	public String addr()
	{
		// With mIsNewAddress true but mNewAddress empty, this falls through to mName, and to
		// mBuilding when mName is also empty, so the result can be null.
		if(mIsNewAddress && mNewAddress != null && mNewAddress.length() > 0)	return mNewAddress;
		if(mName != null && mName.length() > 0)		return mName;
		return mBuilding;
	}
	
	public boolean hasAddress()
	{
		// Whitespace-only strings count as missing here, while addr() only checks length, so an
		// mName of spaces gives false here yet is still returned by addr().
		return (mName != null && mName.trim().length() > 0) || (mNewAddress != null && mNewAddress.trim().length() > 0);
	}
	
	// 주소와 빌딩명이 같은가?
	public boolean buildingIsSameWithAddress()
	{
		return mBuilding != null ? mBuilding.equals(addr()) : false;
	}

	// 타이틀
	public String title()
	{
		// When mApart is true this follows the building-name chain, otherwise the address chain.
		return mApart ? building() : addr();
	}
	
	public boolean isSameTitleWithAddr() {
		String title = title();
		return title != null ? title.equals(addr()) : false;
	}
	
	
	@Override
	public storeAddr clone()
	{
		storeAddr c = new storeAddr();
		
		c.mSeq = mSeq;
		c.mAdNo = mAdNo;
		c.mName = mName;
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
	
	
	/**
	 * mName goes into mAddr, and mAdNo is not carried over.
	 */
	public addrInf toAddr()
	{
		addrInf c = new addrInf();
		
		c.mSeq = mSeq;
		c.mAddr = mName;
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
