package nn.com;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One store setting: a key from cfgDefine and its value (e.g. "dist_pay" = "Y").
 */
@Root
public class cfgItem
{
	@Element(required=false)
	public String Key;
	@Element(required=false)
	public String Value;

	public cfgItem() { }
}
