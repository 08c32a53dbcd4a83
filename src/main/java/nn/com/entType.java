package nn.com;

/**
 * Billing type of an order.
 */
public enum entType {
	none
}
