package nn.com;

/**
 * Delivery state of an order.
 */
public enum ordState {
	none, delivery, complete, card, cancel
}
