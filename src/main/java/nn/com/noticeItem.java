package nn.com;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A notice: its text and registration datetime.
 */
@Root
public class noticeItem
{
	@Element(required=false)
	public String mCnt;
	@Element(required=false)
	public String mReg;

	public noticeItem() { }
}
