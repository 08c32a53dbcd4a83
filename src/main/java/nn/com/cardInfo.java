package nn.com;

import org.simpleframework.xml.Root;

/**
 * The store's card terminal data. The app only carries it.
 */
@Root
public class cardInfo
{
	public cardInfo() { }
}
