/*
 * Groups string constants by area in nested static classes. They name setting keys, the values
 * some settings are compared against, and command names. There is only data here, no logic, so
 * changing a literal changes which stored entry or message it matches.
 */
package nn.com;

public class cfgDefine 
{
	/**
	 * Where a key has a VAL_..._YES partner, "Y" is the value to compare that setting against.
	 */
	public static class Store
	{
		public static final String KEY_CALLSTAT = "callstat"; //상태표시로봉아이콘
		public static final String KEY_CALLSTATDC = "callstatdc"; //상태표시보이스기기콜설정
		
		public static final String KEY_COOKTIME_LIMIT = "cooktime_limit"; //퀵콜시조리시간.
		
		public static final String KEY_GS_ARRIVE = "gs_arrive"; //팩대기
		/**
		 * The literal is "store_deny", not a "gs_" form, so trace stored data by this string
		 * rather than by the constant name.
		 */
		public static final String KEY_GS_DENY = "store_deny"; //배차불가
		
		public static final String ENABLE_EDIT = "enable_calledit"; //수정가능
		public static final String EDIT_ITEM = "calledit_item"; //수정메뉴
		
		public static final String KEY_HIDEPACK = "hide_pack"; //송장복사 숨김
		public static final String VAL_HIDEPACK_YES = "Y";
		public static final String KEY_HIDEPRICE = "hide_price";
		public static final String VAL_HIDEPRICE_YES = "Y";

		public static final String KEY_PREASSIGN = "preassign";
		public static final String VAL_PREASSIGN_YES = "Y";
		/**
		 * Unlike the KEY_ names around it, STDATA_PAYER has no KEY_ prefix; its literal is
		 * "payer".
		 */
		public static final String STDATA_PAYER = "payer"; //실결제자
		
		public static final String KEY_NIGHTPAY = "nightpay"; //저녁결제 접수자명
		
		public static final String	AFTER_GSARRIVE = "after_gsarrive"; //초기분할설정
		public static final String KEY_OVERPAY = "overpay"; //정상값으로 사용.
		public static final String KEY_OVERPAYPS = "overpayps"; //정상값으로 사용.
		
		public static final String KEY_BANKACCOUNT = "bank_account"; //계좌번호
		
		public static final String FAILREG = "failreg";
		public static final String FAILPAY = "failpay";
		
		public static final String STORE_CANCELASSIGN = "store_cancelassign"; //가게배차취소 사용
		
	}
	
	/**
	 * VAL_USE_DISTPAY is the "Y" value paired with KEY_DISTPAY.
	 */
	public static class Pay
	{
		public static final String KEY_DISTPAY = "dist_pay";
		public static final String VAL_USE_DISTPAY = "Y";
	}
	
	public static class Gs
	{
		public static final String DEFARRIVE = "defarrive";
		public static final String SHAREDAY ="shareday";
		
		public static final String HIDEBUTTONS = "hide_button";
		public static final String HIDESTORE = "hide_store";
		public static final String HIDEPENALTY = "hide_penalty";
		
		public static final String PACKWAIT = "pack_wait";
		public static final String ASALARMINDELAY = "asalarmindelay";//가게배차알람시간
		/**
		 * This literal is the same "canceldone" as Office.CANCELDONE, so both constants reach one
		 * stored entry. Changing either literal splits them.
		 */
		public static final String CANCEL_DONE = "canceldone"; //간헐적고객취소에 픽업전완료요청할지.
		
		public static final String PICKUP_NOASK = "pickup_noask"; //픽업시완료다시물어보지않음
		
		public static final String SHOWTIMEPICKUP = "show_timepickup"; //픽업알람시간표시
		public static final String FLING_DELAY = "fling_delay"; //후갈리기가 되도록한다. (배송시 검량취소방지등)
		public static final String SHOW_STORELIST = "show_storelist";
		public static final String NOFLING = "nofling";
		
		public static final String SHOWOFCSTATE = "show_ofcstate";
		
		public static final String GPS_FORCE = "gps_force";
		
		public static final String SHOWALLAS = "showallas";
	}
	
	/**
	 * Constants in this group do not follow one naming form; ASCANCELTIME, for example, maps to
	 * "astimecancel".
	 */
	public static class Office
	{
		public static final String LOGOUT_PREVGS = "logout_prevgs";
		public static final String ASCANCELTIME = "astimecancel"; //가게배차시간 취소 사용
		public static final String CANCELTIME = "canceltime"; //간헐적고객취소에 픽업시간으로 접수시간에서 변경할지.
		public static final String CANCELDONE = "canceldone"; //간헐적고객취소에 완료로 접수시간에서 변경할지.
		public static final String GSREMAIN_TOT = "gsremaintot"; //GS잔여금에 전일잔액 포함여부
		
		public static final String HIDEMGSHAREPREFIX = "hide_mgsharepfx"; 
		public static final String HIDEGSSHAREPREFIX = "hide_gssharepfx";
		
		/**
		 * The literal is "hide_worker", which differs from the constant name.
		 */
		public static final String HIDE_CRSTAT = "hide_worker"; //완료시 배송자 정보 안뜨게.
		
		public static final String CONFIRM_EDIT = "confirm_edit"; //변경시물어볼지..
		
		public static final String SEEMODE = "seemode"; //기본적으로 오리서블로...
		public static final String SEERELEASE = "seerelease";
		
		public static final String DEBUG_LOG = "debug_log"; //디버그 로그 켬
		
		public static final String PT_DELAY = "pt_delay"; // 대기콜픽업시간보기에서 시작시간롤림
		
		public static final String HIDENEWCALL = "hide_newcall"; //상태를 모든배차상태 제외하고 숨김.
		
		public static final String CASHPROCNOASK = "cashprocnoask";
		
		public static final String SHOW_PANELTY = "show_penalty"; //페널티 계산(긴급1, 카드1);
		
		public static final String SHOW_WAITDONE = "waitdone"; 	//기본: 배송대기가 배송대기로 시작. 이거켜지면 배송완료대기로 시작해야함.
	}
	
	/**
	 * The VAL_CARD_ strings are the candidate values stored under KEY_CARDTYPE.
	 */
	public static class Card
	{
		public static final String KEY_CARDTYPE = "card_reader_type";
		public static final String VAL_CARD_SWIPE = "swipe";
		public static final String VAL_CARD_HPAY = "hpay";
		public static final String VAL_CARD_PAYAPP = "payapp";
		public static final String VAL_CARD_MIX = "mix";
		public static final String VAL_CARD_ANYCARD = "anycard";
		public static final String VAL_CARD_PAYJET = "payjet";
	}
	
	/**
	 * KEY_FORCE and KEY_DUNCHON each pair with a "Y" VAL_ constant used for comparison.
	 */
	public static class Etc
	{
		public static final String KEY_CMDRPREFIX = "cmdrpf"; 
		
		public static final String KEY_FORCE = "force";
		public static final String VAL_FORCE_YES = "Y";
		
		public static final String KEY_DUNCHON = "dunchon"; //원거리 할증 적용처리
		public static final String VAL_DUNCHON_YES = "Y";
		
	}
	
	public static class CrPenalty
	{
		public static final String CRP_CALLSHOW = "crp_callshow";
		public static final String CRP_DAYCALL = "crp_daycall";
		public static final String CRP_CALLDELAY = "crp_calldelay";
	}
	
	/**
	 * Commands with a reply add the suffix "_ans" to the command string, as in cmd_ofc_force and
	 * cmd_ofc_force_ans.
	 */
	public static class Command
	{
		public static final String CMD_FORCEMODE = "cmd_ofc_force";
		public static final String CMD_FORCEMODE_REPLY = "cmd_ofc_force_ans";
		public static final String STT_FORCEMODE = "cmd_ofc_forcestate";
		public static final String CMD_GSASLMIT="cmd_aslmit";
		
		public static final String CMD_GSFORCE="cmd_gs_force"; //강제 GS
		public static final String CMD_GSFORCE_REPLY = "cmd_gs_force_ans";
		
		public static final String CMD_CALLSHOW = "cmd_callshow";
	}

	
	/**
	 * KEY_LIMITORDER is the only constant in this group.
	 */
	public static class Order
	{
		public static final String KEY_LIMITORDER = "limit_order";
	}

}
