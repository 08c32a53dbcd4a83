package nn.com;

public class payStateHelper {
	/**
	 * Text for the order's guest payment state, "" when there is nothing to show.
	 */
	public static String desc(ordInf o) {
		if(o == null || o.CHARGE == null) return "";
		switch(o.CHARGE) {
		case req: return "결제요청";
		case reqFail: return "요청실패";
		default: return "";
		}
	}
}
