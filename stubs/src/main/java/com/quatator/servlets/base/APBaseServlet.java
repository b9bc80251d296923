// Stand-in for the platform's APBaseServlet: base servlet with GET routed to POST, response headers and page forwarding.
package com.quatator.servlets.base;

import com.quatator.utils.text.CharacterEncoding;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public abstract class APBaseServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	/**
	 * Makes the web app's folder the data folder (system property quatator.context.path), unless it is already set.
	 */
	@Override
	public void init() throws ServletException {
		if (System.getProperty("quatator.context.path") == null) {
			String realPath = getServletContext().getRealPath("/");
			if (realPath != null) {
				System.setProperty("quatator.context.path", realPath);
			}
		}
	}

	/**
	 * GET is handled as POST.
	 */
	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		doPost(request, response);
	}

	/**
	 * Sets the no-cache headers and, when no content type is set yet, text/html in the app's charset.
	 */
	public static void setHTTPResponseFields(HttpServletResponse response) {
		if (response.getContentType() == null) {
			setHTTPResponseFields(response, "text/html", CharacterEncoding.get().getCharacterEncoding());
		} else {
			setNoCacheHeaders(response);
		}
	}

	/**
	 * Sets the no-cache headers, the content type and the charset.
	 */
	public static void setHTTPResponseFields(HttpServletResponse response, String contentType, String charEncoding) {
		setNoCacheHeaders(response);
		response.setContentType(contentType);
		response.setCharacterEncoding(charEncoding);
	}

	private static void setNoCacheHeaders(HttpServletResponse response) {
		response.setHeader("Cache-Control", "no-cache, no-store, must-revalidate");
		response.setHeader("Pragma", "no-cache");
		response.setDateHeader("Expires", 0);
	}

	/**
	 * Forwards to the page, a path in the web app with or without its leading "/".
	 */
	protected void forwardNextPage(HttpServletRequest request, HttpServletResponse response, String nextPage)
			throws ServletException, IOException {
		String path = nextPage.startsWith("/") ? nextPage : "/" + nextPage;
		request.getRequestDispatcher(path).forward(request, response);
	}
}
