// Stand-in for the platform's OptionList: an ordered list of option entries, with the key and title of the list it was read from.
package com.quatator.html.optionutils;

import com.quatator.key.MultiPartKey;

import java.util.ArrayList;

public class OptionList extends ArrayList<OptionEntry> {

	private static final long serialVersionUID = 1L;

	private final Key key;
	private final String title;

	/** An empty list with no key and no title, for lists built by code. */
	public OptionList() {
		this(null, null);
	}

	/**
	 * An empty list read from (or standing for) a named list.
	 *
	 * @param key reader, source file and list name
	 * @param title the list's title, may be null
	 */
	public OptionList(Key key, String title) {
		this.key = key;
		this.title = title;
	}

	/**
	 * @return the key of the list, null for a list built by code
	 */
	public Key getKey() {
		return key;
	}

	/**
	 * @return the title of the list, may be null
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @return the first entry whose value equals the given value exactly, else null
	 */
	public OptionEntry findFirstPrecise(String value) {
		for (OptionEntry entry : this) {
			if (value == null ? entry.getValue() == null : value.equals(entry.getValue())) {
				return entry;
			}
		}
		return null;
	}

	/**
	 * Names an option list: part 0 the reader (e.g. "xmlreader", "toolkit"), part 1 the source file,
	 * part 2 the list name ("*" = every list of the file).
	 */
	public static class Key extends MultiPartKey {

		private static final long serialVersionUID = 1L;

		public Key(String reader, String sourceFile, String target) {
			super(":", reader, sourceFile, target);
		}
	}
}
