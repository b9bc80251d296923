// Stand-in for the platform's MultiPartKey: an ordered list of string parts joined by a delimiter.
package com.quatator.key;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Common base of the search keys. A part "*" is a wildcard and a part starting with "!" a
 * negation; matching them is the searcher's business, the key only holds the parts.
 */
public abstract class MultiPartKey implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String delimiter;
	private final List<String> parts = new ArrayList<String>();

	/**
	 * @param delimiter the text put between the parts by asString()
	 * @param parts the initial parts, in order
	 */
	protected MultiPartKey(String delimiter, String... parts) {
		this.delimiter = delimiter;
		this.parts.addAll(Arrays.asList(parts));
	}

	/**
	 * Splits a key text on the delimiter (literally), keeping empty parts: "a/b/" gives a, b and "".
	 * A null or empty key has no parts.
	 */
	protected static String[] split(String key, String delimiter) {
		if (key == null || key.isEmpty()) {
			return new String[0];
		}
		return key.split(Pattern.quote(delimiter), -1);
	}

	/** Adds a part after the last one. */
	protected void appendPart(String part) {
		parts.add(part);
	}

	/**
	 * @return the parts joined by the delimiter; a null part counts as ""
	 */
	public String asString() {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < parts.size(); i++) {
			if (i > 0) {
				text.append(delimiter);
			}
			if (parts.get(i) != null) {
				text.append(parts.get(i));
			}
		}
		return text.toString();
	}

	/**
	 * @return the part at the 0-based index, or null beyond the last part
	 */
	public String getPart(int index) {
		if (index < 0 || index >= parts.size()) {
			return null;
		}
		return parts.get(index);
	}

	/**
	 * Replaces the part at the 0-based index; an index beyond the end first adds "" parts up to it.
	 */
	public void setPart(String value, int index) {
		while (parts.size() <= index) {
			parts.add("");
		}
		parts.set(index, value);
	}

	public int getPartCount() {
		return parts.size();
	}

	@Override
	public boolean equals(Object other) {
		if (other == null || other.getClass() != getClass()) {
			return false;
		}
		MultiPartKey key = (MultiPartKey) other;
		return delimiter.equals(key.delimiter) && parts.equals(key.parts);
	}

	@Override
	public int hashCode() {
		return parts.hashCode();
	}

	@Override
	public String toString() {
		return asString();
	}
}
