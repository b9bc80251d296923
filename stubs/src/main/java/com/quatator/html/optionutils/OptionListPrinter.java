// Stand-in for the platform's OptionListPrinter: renders an option list as HTML option elements.
package com.quatator.html.optionutils;

import com.quatator.utils.text.HtmlTransliterator;

public final class OptionListPrinter {

	private OptionListPrinter() {
	}

	/**
	 * Renders {@code <option value="v">text</option>} for each entry, HTML-escaped. The first entry
	 * whose value equals selectedValue (or defaultValue when selectedValue is null) gets
	 * {@code selected="selected"}.
	 *
	 * @return the option elements only, "" for a null list
	 */
	public static String print(String selectedValue, String defaultValue, OptionList list) {
		if (list == null) {
			return "";
		}
		String chosen = selectedValue != null ? selectedValue : defaultValue;
		boolean marked = false;
		StringBuilder html = new StringBuilder();
		for (OptionEntry entry : list) {
			String value = entry.getValue() == null ? "" : entry.getValue();
			html.append("<option value=\"").append(escape(value)).append('"');
			if (!marked && value.equals(chosen)) {
				html.append(" selected=\"selected\"");
				marked = true;
			}
			html.append('>').append(escape(entry.getDisplayText())).append("</option>");
		}
		return html.toString();
	}

	private static String escape(String text) {
		return text == null ? "" : HtmlTransliterator.encode(text);
	}
}
