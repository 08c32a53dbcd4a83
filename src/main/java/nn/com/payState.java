package nn.com;

/**
 * Guest (mobile) payment state of an order. req: payment requested; reqFail: the request failed.
 */
public enum payState {
	none, req, reqFail
}
