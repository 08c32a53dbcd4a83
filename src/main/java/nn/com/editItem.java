package nn.com;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One edited value of an order. mWhich 1: pay (mIntVal1 + mIntVal2), 2: price (mIntVal1).
 */
@Root
public class editItem
{
	@Element(required=false)
	public int mWhich;
	@Element(required=false)
	public int mOrdSeq;
	@Element(required=false)
	public int mIntVal1;
	@Element(required=false)
	public int mIntVal2;

	public editItem() { }
}
