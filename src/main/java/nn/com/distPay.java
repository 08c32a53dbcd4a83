package nn.com;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One row of the distance fee table: from mDist metres on, the fee is mPay won.
 */
@Root
public class distPay
{
	@Element(required=false)
	public int mDist;
	@Element(required=false)
	public int mPay;

	public distPay() { }
}
