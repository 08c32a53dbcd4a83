package nn.com;

import org.simpleframework.xml.Root;

/**
 * A driver's message attached to an order. The app only carries it.
 */
@Root
public class crMsg
{
	public crMsg() { }
}
