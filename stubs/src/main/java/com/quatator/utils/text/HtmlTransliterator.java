// Stand-in for the platform's HtmlTransliterator: escapes text for HTML.
package com.quatator.utils.text;

public final class HtmlTransliterator {

	private HtmlTransliterator() {
	}

	/**
	 * @return the text with &amp; &lt; &gt; &quot; and ' as character references; null stays null
	 */
	public static String encode(String text) {
		if (text == null) {
			return null;
		}
		StringBuilder html = new StringBuilder(text.length());
		for (char c : text.toCharArray()) {
			switch (c) {
			case '&':
				html.append("&amp;");
				break;
			case '<':
				html.append("&lt;");
				break;
			case '>':
				html.append("&gt;");
				break;
			case '"':
				html.append("&quot;");
				break;
			case '\'':
				html.append("&#39;");
				break;
			default:
				html.append(c);
			}
		}
		return html.toString();
	}
}
