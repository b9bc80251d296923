// Stand-in for the platform's OptionEntry: one value/display-text pair of an option list.
package com.quatator.html.optionutils;

import java.io.Serializable;

public class OptionEntry implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String value;
	private final String displayText;
	private final String id;

	public OptionEntry(String value, String displayText) {
		this(value, displayText, null);
	}

	/**
	 * @param id an identifier of what the entry stands for (entity unique id, rule name, ...)
	 */
	public OptionEntry(String value, String displayText, String id) {
		this.value = value;
		this.displayText = displayText;
		this.id = id;
	}

	public String getValue() {
		return value;
	}

	public String getDisplayText() {
		return displayText;
	}

	/**
	 * @return the id given to the three-argument constructor, else null
	 */
	public String getId() {
		return id;
	}

	@Override
	public String toString() {
		return value + "=" + displayText;
	}
}
