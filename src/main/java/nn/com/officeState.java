package nn.com;

/**
 * Traffic state of the delivery office. smooth is the normal state.
 */
public enum officeState {
	smooth, delay, overflow
}
