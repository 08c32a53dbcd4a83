/*
 * Carries one delivery order as a flat record that Simple XML maps to and from XML; every element
 * is optional, so an absent child keeps the Java default or the initializer shown, such as
 * ordState.none for STATE. The field-taking constructor fills identity, sender, destination, GPS,
 * office and cash fields, but none of the schedule, carrier or state fields. copyTo pushes every
 * field into another instance. The predicates derive assignment, completion and cash routing from
 * DONETIME, DEL, ASSEQ, CRNO and the two cash amounts.
 */
package nn.com;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root
public class ordInf
{	
	// 기본 정보
	@Element(required=false)
	public int SEQ;			// 거래 seq
	@Element(required=false)
	public String FROM;		// 출발지 점포명
	@Element(required=false)
	public String TO;		// 받을 사람 이름
	@Element(required=false)
	public int ADDRSEQ;		// 자주거래 seq
	@Element(required=false)
	public int WAIT = 0;		// 취소 대기 시간 (초)

	// 출발지 정보
	@Element(required=false)
	public String FROMADDR;	// 출발지 주소
	@Element(required=false)
	public String FROMHP;	// 출발지 
	@Element(required=false)
	public String FROMTEL;	// 출발지 
	/**
	 * The constructor never sets this, so it stays null until it is loaded from XML, copied in by
	 * copyTo or assigned directly.
	 */
	@Element(required=false)
	public String FROMSEQ;	// 출발지 

	// 도착지 정보
	@Element(required=false)
	public String TOTEL;	// 수신자 전화 
	
	// 배송 정보
	@Element(required=false)
	public String CNT;		// 화물정보 및 기타 요청사항
	@Element(required=false)
	public String REG;		// 등록 일시
	/**
	 * A value of zero or below makes both isAssigned and isDone return false.
	 */
	@Element(required=false)
	public int ASSEQ;		// 배정 gs seq
	@Element(required=false)
	public String ASTIME;	// 배정 일시
	/**
	 * Null or empty means not finished; any non-empty text makes isAssigned false and lets isDone
	 * be true.
	 */
	@Element(required=false)
	public String DONETIME;	// 배송완료 일시
		
	// gs 정보
	@Element(required=false)
	public String CRNAME;	// gs 이름
	@Element(required=false)
	public String CRHP;		// gs hp
	@Element(required=false)
	public int CRNO;		// gs GS번호
	
	// 상태정보들.
	@Element(required=false)
	public ordState STATE = ordState.none;			// 상태
	@Element(required=false)
	public ordRegType REGTYPE = ordRegType.none;	// 등록 종류
	@Element(required=false)
	public changeState PICKUP = changeState.none;	// 배송 요청
	@Element(required=false)
	public changeState READY = changeState.none;	// 배송 준비		
	@Element(required=false)
	public changeState DELIVERY = changeState.none;	// 배송	상태
	/**
	 * When true, isAssigned and isDone both return false, whatever the other fields hold.
	 */
	@Element(required=false)
	public boolean DEL = false;						// 배송 삭제
	@Element(required=false)
	public String CLCARRIER = null;					// 핸드폰 종류
	@Element(required=false)
	public String CLTIME = null;					// 핸드폰 열람 시간
	@Element(required=false)
	public boolean CARD = false;					// 카드결제 여부
	@Element(required=false)
	public int SELLNO = 0;							// 계약 식별
	@Element(required=false)
	public String MSG = null;						// 긴급 메세지
	@Element(required=false)
	public String AQCRNAME = null;					// 인수자 이름
	@Element(required=false)
	public String CHCRNAME = null;					// 인계자 이름

	@Element(required=false)
	public int PAY = 0;						// 배송비
	@Element(required=false)
	public entType CCLER = entType.none;	// 청구 구분
	@Element(required=false)
	public boolean PACK = false;			// 포장여부
	@Element(required=false)
	public int PRICE = 0;					// 물품가격
	@Element(required=false)
	public payState CHARGE = payState.none;	// 결제 상태
	@Element(required=false)
	public boolean PPAY = false;			// 선불 (vat 구분용)
	
	// 도착지 정보
	@Element(required=false)
	public String mGpsSido;		// 도 정보
	@Element(required=false)
	public String mGpsGuGun;		// 시/군/구 정보
	@Element(required=false)
	public String mGpsDong;		// 읍/면/동 정보
	@Element(required=false)
	public String mGpsBunji;		// 번지 정보
	@Element(required=false)
	public String mGpsDetail;		// 디테일 정보
	@Element(required=false)
	public double mDist;
	@Element(required=false)
	public double mGstLon;
	@Element(required=false)
	public double mGstLat;
	@Element(required=false)
	public String mNewAddr;
	/**
	 * Has no initializer, so when the list element is absent it stays null rather than empty;
	 * check for null before iterating.
	 */
	@ElementList(required=false)
	public List<crMsg>  mCrMsg;
	@Element(required=false)
	public boolean mOnPay;
	@Element(required=false)
	public String mOfcName;
	@Element(required=false)
	public String mOfcId;
	@Element(required=false)
	public String mOfcSeq;
	@Element(required=false)
	public String mCrOfcSeq;
	@Element(required=false)
	public String mCrOfcName;
	
	@Element(required=false)
	public String mExtDest;
	
	@Element(required=false)
	public String mPickupEstm;
	
	@Element(required=false)
	public int mGsCash;
	@Element(required=false)
	public int mStoreCash;
	@Element(required=false)
	public String mB2B;
	
	@Element(required=false)
	public String mSelTo;
	@Element(required=false)
	public String mEtcTo;
	
	
	public ordInf() { }
	
	
	/**
	 * Fields not taken here, including ASSEQ, DONETIME, CNT and the state enums, keep their
	 * defaults, so a new order is neither assigned nor done. crMsg is stored by reference.
	 */
	public ordInf(int seq, String from, String to, int Wait, int AddrSeq,
			String fromAddr, String fromHp, String fromTel, String toTel,
			String gpsSido, String gpsGuGun, String gpsDong, String gpsBunji, String gpsDetail,
			String newAddr, double dist, double lon, double lat,
			List<crMsg> crMsg, boolean onPay, String ofcName, String ofcId, String ofcSeq, String crOfcSeq, String crOfcName, String pickupEstm,
			int gsCash, int storeCash, String b2b,
			String selTo, String etcTo) {
		SEQ = seq;
		FROM = from;
		TO = to;
		WAIT = Wait;
		
		ADDRSEQ = AddrSeq;
		
		FROMADDR = fromAddr;
		FROMHP = fromHp;
		FROMTEL = fromTel;
		
		TOTEL = toTel;
		
		mGpsSido = gpsSido;
		mGpsGuGun = gpsGuGun;
		mGpsDong = gpsDong;
		mGpsBunji = gpsBunji;
		mGpsDetail = gpsDetail;
		
		mDist = dist;
		mGstLon = lon;
		mGstLat = lat;
		
		mNewAddr = newAddr;
		
		mCrMsg = crMsg;
		
		mOnPay = onPay;	
		
		mOfcName = ofcName;		
		mOfcId = ofcId;
		mOfcSeq = ofcSeq;
		
		mCrOfcSeq = crOfcSeq;
		mCrOfcName = crOfcName;
		
		mPickupEstm = pickupEstm;
		
		mGsCash = gsCash;
		mStoreCash = storeCash;
		mB2B = b2b;
		
		mSelTo = selTo;
		mEtcTo = etcTo;
	}

	@Override
	public String toString()
	{
		// An unset side prints as null; for example, FROM null and TO "A" give "null - A".
		return FROM + " - " + TO;
	}


	/**
	 * Overwrites every field of o with this order's values, and a null o throws
	 * NullPointerException at the first assignment. References are assigned as they are, so
	 * afterwards o and this share one mCrMsg list, and a change to that list shows through both.
	 */
	public void copyTo(ordInf o)
	{
		o.SEQ = SEQ;
		o.FROM = FROM;
		o.TO = TO;
		o.ADDRSEQ = ADDRSEQ;
		o.WAIT = WAIT;
		
		o.FROMTEL = FROMTEL;
		o.FROMHP = FROMHP;
		o.FROMADDR = FROMADDR;
		o.FROMSEQ = FROMSEQ;
		
		o.TOTEL = TOTEL;
		
		o.CNT = CNT;
		o.REG = REG;
		o.ASSEQ = ASSEQ;
		o.ASTIME = ASTIME;
		o.DONETIME = DONETIME;
		o.CRNAME = CRNAME;
		o.CRHP = CRHP;
		o.CRNO = CRNO;
		
		o.STATE = STATE;
		o.REGTYPE = REGTYPE;
		o.PICKUP = PICKUP;
		o.READY = READY;
		o.DELIVERY = DELIVERY;
		o.DEL = DEL;
		o.CLCARRIER = CLCARRIER;
		o.CLTIME = CLTIME;
		o.CARD = CARD;
		o.SELLNO = SELLNO;
		o.MSG = MSG;
		o.AQCRNAME = AQCRNAME;
		o.CHCRNAME = CHCRNAME;
		
		o.PAY = PAY;
		o.CCLER = CCLER;
		o.PACK = PACK;
		o.PRICE = PRICE;
		o.CHARGE = CHARGE;
		
		o.mGpsSido = mGpsSido;
		o.mGpsGuGun = mGpsGuGun;
		o.mGpsDong = mGpsDong;
		o.mGpsBunji = mGpsBunji;
		o.mGpsDetail = mGpsDetail;
		
		o.mDist = mDist;
		o.mGstLon = mGstLon;
		o.mGstLat = mGstLat;
		
		o.mNewAddr = mNewAddr;
		
		o.mCrMsg = mCrMsg;
		
		o.mOnPay = mOnPay;
		
		o.mOfcName = mOfcName;
		o.mOfcId = mOfcId;
		o.mOfcSeq = mOfcSeq;
		
		o.mCrOfcSeq = mCrOfcSeq;
		o.mCrOfcName = mCrOfcName;
		o.mPickupEstm = mPickupEstm;
		
		o.mGsCash = mGsCash;
		o.mStoreCash = mStoreCash;
		o.mB2B = mB2B;

		o.mSelTo = mSelTo;
		o.mEtcTo = mEtcTo;		
		o.PPAY = PPAY;
		o.mExtDest = mExtDest;
	}	
	
	
	public cashState getCashState()
	{
		// Store cash wins over GS cash. With mStoreCash 500 and mGsCash 300 the result is toStore,
		// and with mStoreCash 0 and mGsCash 300 it is toGs. The result is none only when neither
		// amount is above zero, so negative amounts also give none.
		return mStoreCash > 0 ? cashState.toStore :
			   mGsCash > 0 ? cashState.toGs :
			   cashState.none;
	}
	

	// 현재 배정 되어 있음
	public boolean isAssigned() { return (DONETIME == null || DONETIME.length() <= 0) && !DEL && ASSEQ > 0; }
	/**
	 * Assigned and done never hold together for one order, because isAssigned needs DONETIME null
	 * or empty while isDone needs it non-empty; both also need ASSEQ above 0 and DEL false. This
	 * overload also requires CRNO to equal gsSeq, so an order with ASSEQ 7 and CRNO 12 counts as
	 * assigned for gsSeq 12 but not for 7.
	 */
	public boolean isAssigned(int gsSeq) { return (DONETIME == null || DONETIME.length() <= 0) && !DEL && ASSEQ > 0 && CRNO == gsSeq; }
	
	// 배송 완료  
	public boolean isDone() { return DONETIME != null && DONETIME.length() > 0 && ASSEQ > 0 && !DEL; }	
	/**
	 * Same checks as isDone() plus a CRNO match; an order with DONETIME set is still not done when
	 * ASSEQ is 0 or DEL is true.
	 */
	public boolean isDone(int gsSeq) { return DONETIME != null && DONETIME.length() > 0 && ASSEQ > 0 && !DEL && CRNO == gsSeq; }
}
