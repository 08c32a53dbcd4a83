package ttt.htong.store.pref;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Alarm sound URIs; UseDefault plays the app's own assign/done sounds instead.
 */
@Root
public class prefAlarm {
	public prefAlarm(){}

	@Element(required=false)
	public String Default;

	@Element(required=false)
	public String Assign;

	@Element(required=false)
	public String Complete;

	@Element(required=false)
	public boolean UseDefault = true;
}
