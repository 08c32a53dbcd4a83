package nn.ncallui;

import nn.web.webUtil;

public class WebUtil {
	/**
	 * HTTP GET body, or null on failure.
	 */
	public static String get(String url) {
		return webUtil.httpRequest(url, 10);
	}
}
