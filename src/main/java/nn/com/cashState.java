package nn.com;

/**
 * Which way cash is being settled for an order.
 */
public enum cashState {
	none, toGs, toStore
}
