// Stand-in for the platform's JSPHelper: per-request values the JSPs need.
package com.quatator.jsp;

import javax.servlet.http.HttpServletRequest;

public class JSPHelper {

	private final HttpServletRequest request;

	private JSPHelper(HttpServletRequest request) {
		this.request = request;
	}

	public static JSPHelper get(HttpServletRequest request) {
		return new JSPHelper(request);
	}

	/**
	 * @return the URL prefix of the web app's static content: the context path and "/"
	 */
	public String getWebContentPrefix() {
		return request.getContextPath() + "/";
	}
}
