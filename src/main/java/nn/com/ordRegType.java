package nn.com;

/**
 * How an order was registered.
 */
public enum ordRegType {
	none
}
