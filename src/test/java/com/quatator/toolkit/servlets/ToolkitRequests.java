/*
 * Stands in for the servlet container with Mockito so tests can run ToolkitFrontServlet and
 * ToolkitServletFilter directly. A Browser's mocked HttpSession reads and writes a plain map, so
 * attributes from one post are there for the next. Each post builds a Call; wire stubs its request
 * to answer from the Call's parameters, path and body and its response to record headers, output,
 * forwards and redirects into the Call, and only then is the servlet or filter run on that pair.
 */
package com.quatator.toolkit.servlets;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyBoolean;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.FilterChain;
import javax.servlet.RequestDispatcher;
import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Drives ToolkitFrontServlet in the tests: each Browser is one HTTP session (one cookie jar), and
 * each call gives back what the servlet forwarded to, set as attributes, wrote and redirected to.
 * The product data folder is a temporary folder given to the platform through its setting.
 */
public final class ToolkitRequests {

	private ToolkitRequests() {
	}

	/** Points the product store at the given folder. */
	public static void useDataFolder(File folder) {
		// A JVM-wide system property, so it stays set for later tests in the same JVM until a
		// setup sets it again.
		System.setProperty("quatator.context.path", folder.getAbsolutePath());
	}

	/** One browser: its HTTP session lives across its calls. */
	public static final class Browser {
		/**
		 * Never cleared, so session state lasts as long as the Browser.
		 */
		private final Map<String, Object> sessionAttributes = new HashMap<String, Object>();
		private final HttpSession session = mock(HttpSession.class);
		private String userAgent = "Mozilla/5.0";

		public Browser() {
			// Identity hash codes give each Browser its own session id unless two happen to
			// collide.
			when(session.getId()).thenReturn("session" + System.identityHashCode(this));
			// getAttribute reads the map, and the setAttribute and removeAttribute answers below
			// write to it.
			when(session.getAttribute(anyString())).thenAnswer(i -> sessionAttributes.get(i.getArgument(0)));
			doAnswer(i -> sessionAttributes.put(i.getArgument(0), i.getArgument(1))).when(session)
					.setAttribute(anyString(), any());
			doAnswer(i -> sessionAttributes.remove(i.getArgument(0))).when(session).removeAttribute(anyString());
		}

		/**
		 * Passing null makes getHeader("User-Agent") return null, as for a request without the
		 * header.
		 */
		public Browser userAgent(String agent) {
			this.userAgent = agent;
			return this;
		}

		/** Posts the name/value pairs to the servlet. */
		public Call post(String... nameValues) throws Exception {
			// No content type and no body: a plain form post.
			return post(null, null, nameValues);
		}

		/** Posts a body of the given content type (a multipart upload) with the name/value pairs. */
		public Call post(String contentType, byte[] body, String... nameValues) throws Exception {
			// A new servlet for each post, so anything carried between posts has to come through
			// the session or the stored data.
			Call call = wire(this, new Call("/ToolkitFrontServlet", params(nameValues), contentType, body));
			new ToolkitFrontServlet().doPost(call.request, call.response);
			return call;
		}

		/** Posts the name/value pairs about one artifact of one product. */
		public Call edit(String productId, String artifactId, String... nameValues) throws Exception {
			// Puts product and artifactId first: for pairs a, b the post is product, id,
			// artifactId, id, a, b.
			String[] all = new String[nameValues.length + 4];
			all[0] = "product";
			all[1] = productId;
			all[2] = "artifactId";
			all[3] = artifactId;
			System.arraycopy(nameValues, 0, all, 4, nameValues.length);
			return post(all);
		}

		/** Sends a request for the given URL path through the filter alone. */
		public Call filter(String path, String... nameValues) throws Exception {
			Call call = wire(this, new Call(path, params(nameValues), null, null));
			// A mock chain does nothing when passed on, so the Call records only what the filter
			// itself did.
			new ToolkitServletFilter().doFilter(call.request, call.response, mock(FilterChain.class));
			return call;
		}

		private HttpSession session() {
			return session;
		}
	}

	/** One request and what the servlet did with it. */
	public static final class Call {
		final HttpServletRequest request = mock(HttpServletRequest.class);
		final HttpServletResponse response = mock(HttpServletResponse.class);
		final Map<String, Object> attributes = new HashMap<String, Object>();
		final Map<String, String> headers = new HashMap<String, String>();
		final StringWriter written = new StringWriter();
		final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		String forwardedTo;
		String redirectedTo;

		private final String path;
		private final Map<String, String[]> params;
		private final String contentType;
		private final byte[] body;

		private Call(String path, Map<String, String[]> params, String contentType, byte[] body) {
			this.path = path;
			this.params = params;
			this.contentType = contentType;
			this.body = body;
		}

		public String forwardedTo() {
			// Drops a trailing rnd parameter with a numeric value, e.g. /x.jsp?rnd=0.42 becomes
			// /x.jsp; digits, dots, E and minus allow values like 1.5E-4.
			return forwardedTo == null ? null : forwardedTo.replaceAll("[?&]rnd=[0-9.E-]+$", "");
		}

		public Object attribute(String name) {
			return attributes.get(name);
		}

		public String written() {
			// Writer text followed by output-stream bytes decoded as UTF-8, so either kind of
			// response reads as one string.
			return written.toString() + new String(bytes.toByteArray(), StandardCharsets.UTF_8);
		}

		public byte[] bytes() {
			return bytes.toByteArray();
		}

		public String header(String name) {
			return headers.get(name);
		}

		public String redirectedTo() {
			return redirectedTo;
		}
	}

	/**
	 * LinkedHashMap keeps the posted order for getParameterNames; a repeated name keeps only its
	 * last value, and an odd count throws ArrayIndexOutOfBoundsException.
	 */
	private static Map<String, String[]> params(String... nameValues) {
		Map<String, String[]> params = new LinkedHashMap<String, String[]>();
		for (int i = 0; i < nameValues.length; i += 2) {
			params.put(nameValues[i], new String[] { nameValues[i + 1] });
		}
		return params;
	}

	/**
	 * Stubs are made for each Call, so parameters and captured output never carry over between
	 * posts, while the browser supplies the shared session.
	 */
	static Call wire(Browser browser, Call call) throws Exception {
		HttpServletRequest request = call.request;
		HttpServletResponse response = call.response;
		// Gives the first value of a name, or null when the name was not posted.
		when(request.getParameter(anyString())).thenAnswer(i -> {
			String[] values = call.params.get(i.getArgument(0));
			return values == null ? null : values[0];
		});
		when(request.getParameterValues(anyString())).thenAnswer(i -> call.params.get(i.getArgument(0)));
		// Unmodifiable view, so the servlet cannot change the posted parameters.
		when(request.getParameterMap()).thenReturn(Collections.unmodifiableMap(call.params));
		when(request.getParameterNames()).thenAnswer(i -> Collections.enumeration(call.params.keySet()));
		when(request.getHeader("User-Agent")).thenReturn(browser.userAgent);
		when(request.getContextPath()).thenReturn("");
		// A new StringBuffer on each call, since callers may append to it.
		when(request.getRequestURL()).thenAnswer(i -> new StringBuffer("http://localhost" + call.path));
		when(request.getRequestURI()).thenReturn(call.path);
		when(request.getMethod()).thenReturn("POST");
		when(request.getContentType()).thenReturn(call.contentType);
		when(request.getCharacterEncoding()).thenReturn("UTF-8");
		when(request.getSession()).thenReturn(browser.session());
		// Both getSession forms return the Browser's session, so getSession(false) never gives
		// null here.
		when(request.getSession(anyBoolean())).thenReturn(browser.session());
		when(request.getAttribute(anyString())).thenAnswer(i -> call.attributes.get(i.getArgument(0)));
		doAnswer(i -> call.attributes.put(i.getArgument(0), i.getArgument(1))).when(request)
				.setAttribute(anyString(), any());
		// Without a body getContentLength and getInputStream keep Mockito's defaults, 0 and null.
		if (call.body != null) {
			java.io.ByteArrayInputStream in = new java.io.ByteArrayInputStream(call.body);
			when(request.getContentLength()).thenReturn(call.body.length);
			when(request.getInputStream()).thenReturn(new javax.servlet.ServletInputStream() {
				public int read() {
					return in.read();
				}

				public boolean isFinished() {
					// Finished once every in-memory byte has been read.
					return in.available() == 0;
				}

				public boolean isReady() {
					return true;
				}

				public void setReadListener(javax.servlet.ReadListener listener) {
				}
			});
		}
		// Each dispatcher records its path only when forward is called, so a dispatcher that is
		// fetched but not forwarded leaves forwardedTo unset.
		when(request.getRequestDispatcher(anyString())).thenAnswer(i -> {
			RequestDispatcher dispatcher = mock(RequestDispatcher.class);
			doAnswer(f -> call.forwardedTo = i.getArgument(0)).when(dispatcher).forward(any(), any());
			return dispatcher;
		});
		when(response.getWriter()).thenReturn(new PrintWriter(call.written, true));
		when(response.getOutputStream()).thenReturn(new ServletOutputStream() {
			public void write(int b) {
				call.bytes.write(b);
			}

			public boolean isReady() {
				return true;
			}

			public void setWriteListener(WriteListener listener) {
			}
		});
		// setHeader and addHeader both write one map, so a later value for a name replaces the
		// earlier one.
		doAnswer(i -> call.headers.put(i.getArgument(0), i.getArgument(1))).when(response)
				.setHeader(anyString(), anyString());
		doAnswer(i -> call.headers.put(i.getArgument(0), i.getArgument(1))).when(response)
				.addHeader(anyString(), anyString());
		// Keeps the last redirect location; redirectedTo stays null if none was sent.
		doAnswer(i -> call.redirectedTo = i.getArgument(0)).when(response).sendRedirect(anyString());
		return call;
	}
}
