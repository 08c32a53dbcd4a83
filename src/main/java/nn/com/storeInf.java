/*
 * Holds one store's account and settings as a Simple XML record, built either empty or through one
 * of two long positional constructors. The constructors copy their arguments straight into fields
 * and differ only in that the longer one also stores a second cardInfo in mCadInfo. Neither sets
 * mPw, mPapId, mCard, mEnable, mNight, mMonthPay, mReceipt, mLimitStack, mLimitTrans or mBizId,
 * which keep their defaults unless XML loading or direct assignment fills them. isOtherOfc is the
 * only method that computes anything.
 */
package nn.com;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class storeInf
{
	@Element(required=false)
	public String mSeq;
	
	@Element(required=false)
	public String mId;
	
	@Element(required=false)
	public String mPw;
	
	@Element(required=false)
	public String mPapId;

	@Element(required=false)
	public String mName;

	@Element(required=false)
	public String mAddr;
	
	@Element(required=false)
	public String mTel;
	
	@Element(required=false)
	public String mHp;
	
	/**
	 * This and the next three elements use the default required=true, so Simple XML rejects a
	 * store element that lacks mRemain, mCard, mEnable or mNight with an exception instead of
	 * leaving the field at its default.
	 */
	@Element
	public int mRemain;		// 잔액
	
	@Element
	public boolean mCard;
	
	@Element
	public boolean mEnable;
	
	@Element
	public boolean mNight;
	
	@Element(required=false)
	public int mMonthPay;
	
	@Element(required=false)
	public String mReg;
	
	@Element(required=false)
	public boolean mPrePay;
	
	@Element(required=false)
	public String mReceipt;
	
	@Element(required=false)
	public int mCookTime;
	
	@Element(required=false)
	public String mGpsAddr1;
	
	@Element(required=false)
	public String mGpsAddr2;
	
	@Element(required=false)
	public double mLon;
	
	@Element(required=false)
	public double mLat;
	
	@Element(required=false)
	public int mLimit;
	
	@Element(required=false)
	public boolean mNoOver;
	
	@Element(required=false)
	public int mFixPay;
	
	@Element(required=false)
	public String mMemo;
	
	@Element(required=false)
	public int mPayTbl;
	
	@Element(required=false)
	public String mPayTblName;
	
	/**
	 * Has no initializer, so it stays null when the element is absent.
	 */
	@Element(required=false)
	public officeState mDelayState;
	
	@Element(required=false)
	public int mDelay;
	
	@Element(required=false)
	public int mDayCatch;
	
	@Element(required=false)
	public int mGsFee;
		
	@Element(required=false)
	public int mAddPay;
	
	@Element(required=false)		
	public boolean mSharable;

	@Element(required=false)
	public int mShareDayCount;
	@Element(required=false)
	public int mShareStart;
	@Element(required=false)
	public int mShareEnd;
	
	@Element(required=false)
	public int mLimitStack;
	@Element(required=false)
	public String mLimitTrans;
	
	@Element(required=false)
	public int mSalePay;
	
	@Element(required=false)
	public String mPayer;
	

	
	@Element(required=false)
	public int mDayLimit;
	@Element(required=false)
	public int mDayPay;
	@Element(required=false)
	public cardInfo mCardInfo;
		
	@Element(required=false)
	public int mOverArea;
	@Element(required=false)
	public int mOverDist;
	@Element(required=false)
	public String mHowDist;
	
	@Element(required=false)
	public String mOfcName;
	@Element(required=false)
	public String mOfcSeq;
	@Element(required=false)
	public String mFailReg;
	@Element(required=false)
	public int mFailPay;
	
	@Element(required=false)
	public String mBizId;
	
	/**
	 * A second, separate cardInfo element. mCardInfo comes from the ci argument of both
	 * constructors, while this one is set only by the longer constructor.
	 */
	@Element(required=false)
	public cardInfo mCadInfo;
	

	public storeInf() { }


	/**
	 * Arguments map to fields in the order given; ci goes to mCardInfo and mCadInfo is left null.
	 */
	public storeInf(String seq, String id, String name, String addr, String tel, String hp, int remain, String reg, boolean prePay, int cookTime, 
			String gpsAddr1, String gpsAddr2, double lon, double lat, int limit, boolean noOver, int fixPay, String memo, 
			int payTbl, String payTblName, officeState delayState, int delay, int dayCatch, int gsFee, int addPay, boolean shareAble,
			int shareDayCount, int shareStart, int shareEnd, int salePay, String payer, int dayLimit, int dayPay, cardInfo ci,
			int overArea, int overDist, String howDist, String ofcName, String ofcSeq, String failReg, int failPay) {
		mSeq = seq;
		mId = id;
		mName = name;
		mAddr = addr;
		mTel = tel;
		mHp = hp;
		mRemain = remain;
		mReg = reg;
		mPrePay = prePay;
		mCookTime = cookTime;
		mGpsAddr1 = gpsAddr1;
		mGpsAddr2 = gpsAddr2;
		mLon = lon;
		mLat = lat;
		
		mLimit = limit;
		mNoOver = noOver;
		mFixPay = fixPay;
		mMemo = memo;
		mPayTbl = payTbl;
		mPayTblName = payTblName;
		mDelayState = delayState;
		mDelay = delay;
		mDayCatch = dayCatch;
		mGsFee = gsFee;
		mAddPay = addPay;
		mSharable = shareAble;
		
		mShareDayCount = shareDayCount;
		mShareStart = shareStart;
		mShareEnd = shareEnd;
		mSalePay = salePay;
		mPayer = payer;
		mDayLimit = dayLimit;
		
		mDayPay = dayPay;
		
		mCardInfo = ci;
		

		mOverArea = overArea;
		mOverDist = overDist;
		mHowDist = howDist;
		mOfcName = ofcName;
		mOfcSeq = ofcSeq;
		mFailReg = failReg;
		mFailPay = failPay;
	}

	/**
	 * Same as the shorter constructor, except that card, which sits between howDist and ofcName,
	 * is stored in mCadInfo while ci still goes to mCardInfo. Since both overloads share every
	 * other parameter type in order, a call is resolved only by whether that extra cardInfo is
	 * present.
	 */
	public storeInf(String seq, String id, String name, String addr, String tel, String hp, int remain, String reg, boolean prePay, int cookTime, 
			String gpsAddr1, String gpsAddr2, double lon, double lat, int limit, boolean noOver, int fixPay, String memo, 
			int payTbl, String payTblName, officeState delayState, int delay, int dayCatch, int gsFee, int addPay, boolean shareAble,
			int shareDayCount, int shareStart, int shareEnd, int salePay, String payer, int dayLimit, int dayPay, cardInfo ci,
			int overArea, int overDist, String howDist, cardInfo card, String ofcName, String ofcSeq, String failReg, int failPay) {
		mSeq = seq;
		mId = id;
		mName = name;
		mAddr = addr;
		mTel = tel;
		mHp = hp;
		mRemain = remain;
		mReg = reg;
		mPrePay = prePay;
		mCookTime = cookTime;
		mGpsAddr1 = gpsAddr1;
		mGpsAddr2 = gpsAddr2;
		mLon = lon;
		mLat = lat;
		
		mLimit = limit;
		mNoOver = noOver;
		mFixPay = fixPay;
		mMemo = memo;
		mPayTbl = payTbl;
		mPayTblName = payTblName;
		mDelayState = delayState;
		mDelay = delay;
		mDayCatch = dayCatch;
		mGsFee = gsFee;
		mAddPay = addPay;
		mSharable = shareAble;
		
		mShareDayCount = shareDayCount;
		mShareStart = shareStart;
		mShareEnd = shareEnd;
		mSalePay = salePay;
		mPayer = payer;
		mDayLimit = dayLimit;
		
		mDayPay = dayPay;
		
		mCardInfo = ci;
		
		mOverArea = overArea;
		mOverDist = overDist;
		mHowDist = howDist;
		
		mCadInfo = card;
		
		mOfcName = ofcName;
		mOfcSeq = ofcSeq;
		mFailReg = failReg;
		mFailPay = failPay;
		
	}
	
	/**
	 * True only when this store has a non-empty mOfcSeq that differs from ofcSeq, so a store with
	 * null or empty mOfcSeq is never other. With mOfcSeq "3", the call returns false for "3" but
	 * true for "4" or null.
	 */
	public boolean isOtherOfc(String ofcSeq)
	{
		return mOfcSeq != null && mOfcSeq.length() > 0 && !mOfcSeq.equals(ofcSeq);
	}	
}
