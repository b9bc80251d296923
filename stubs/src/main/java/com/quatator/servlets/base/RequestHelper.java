// Stand-in for the platform's RequestHelper: reads a multipart/form-data request, saving the uploaded file to a temp file.
package com.quatator.servlets.base;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

/**
 * Parses the request body itself (the servlet has no multipart configuration). Form fields come back by
 * name; the uploaded file is saved to a new temp file whose absolute path is the parameter FILEATTACHMENT_PATH.
 */
public class RequestHelper {

	/** The pseudo-parameter holding the saved upload's absolute path. */
	private static final String FILEATTACHMENT_PATH = "FILEATTACHMENT_PATH";

	private static final Pattern BOUNDARY = Pattern.compile("(?i);\\s*boundary=\"?([^\";]+)\"?");
	private static final Pattern NAME = Pattern.compile("(?i);\\s*name=\"([^\"]*)\"");
	private static final Pattern FILENAME = Pattern.compile("(?i);\\s*filename=\"([^\"]*)\"");
	private static final byte[] CRLF = { '\r', '\n' };
	private static final byte[] HEADER_END = { '\r', '\n', '\r', '\n' };

	private final HttpServletRequest request;
	private final boolean saveAttachment;
	private final Map<String, String> fields = new HashMap<String, String>();
	private String fileName;

	/**
	 * @param request the request
	 * @param saveAttachment whether the uploaded file is saved to disk
	 */
	public RequestHelper(HttpServletRequest request, boolean saveAttachment) {
		this.request = request;
		this.saveAttachment = saveAttachment;
	}

	/**
	 * Reads the multipart body. A request that is not multipart/form-data has no multipart fields.
	 */
	public void parseMultiPartFormData() throws IOException, ServletException {
		String contentType = request.getContentType();
		Matcher boundary = BOUNDARY.matcher(contentType == null ? "" : contentType);
		if (!boundary.find() || !contentType.toLowerCase().startsWith("multipart/form-data")) {
			return;
		}
		byte[] body = request.getInputStream().readAllBytes();
		byte[] dashBoundary = ("--" + boundary.group(1)).getBytes(StandardCharsets.ISO_8859_1);
		byte[] delimiter = ("\r\n--" + boundary.group(1)).getBytes(StandardCharsets.ISO_8859_1);
		// pos is where a part's "--boundary" line starts; "--boundary--" closes the body.
		int pos = indexOf(body, dashBoundary, 0);
		while (pos >= 0) {
			int lineEnd = pos + dashBoundary.length;
			if (lineEnd + 2 > body.length || (body[lineEnd] == '-' && body[lineEnd + 1] == '-')) {
				return;
			}
			int headersStart = indexOf(body, CRLF, lineEnd) + 2;
			int headersEnd = indexOf(body, HEADER_END, headersStart - 2);
			int contentEnd = indexOf(body, delimiter, headersEnd);
			if (headersStart < 2 || headersEnd < 0 || contentEnd < 0) {
				throw new ServletException("Malformed multipart/form-data body");
			}
			String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
			readPart(headers, body, headersEnd + HEADER_END.length, contentEnd);
			pos = contentEnd + CRLF.length;
		}
	}

	private void readPart(String headers, byte[] body, int from, int to) throws IOException {
		Matcher name = NAME.matcher(headers);
		Matcher file = FILENAME.matcher(headers);
		if (file.find()) {
			String uploadName = file.group(1).replaceAll(".*[/\\\\]", "");
			if (uploadName.isEmpty()) {
				return;
			}
			fileName = uploadName;
			if (saveAttachment) {
				File saved = File.createTempFile("upload", null);
				saved.deleteOnExit();
				Files.write(saved.toPath(), Arrays.copyOfRange(body, from, to));
				fields.put(FILEATTACHMENT_PATH, saved.getAbsolutePath());
			}
		} else if (name.find()) {
			fields.putIfAbsent(name.group(1), new String(body, from, to - from, StandardCharsets.UTF_8));
		}
	}

	/** The index of needle in haystack at or after start, or -1. */
	private static int indexOf(byte[] haystack, byte[] needle, int start) {
		outer:
		for (int i = Math.max(start, 0); i <= haystack.length - needle.length; i++) {
			for (int j = 0; j < needle.length; j++) {
				if (haystack[i + j] != needle[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	/**
	 * @return the multipart field of that name, else the request parameter, else null. FILEATTACHMENT_PATH
	 *         comes only from a saved upload, never from the request.
	 */
	public String getParameterValueFromRequest(String name) {
		String value = fields.get(name);
		return value != null || FILEATTACHMENT_PATH.equals(name) ? value : request.getParameter(name);
	}

	/**
	 * @return the uploaded file's original name without its folders, or null when there is none
	 */
	public String getFileName() {
		return fileName;
	}
}
