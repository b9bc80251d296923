// Stand-in for the platform's StringUtilities: string tests.
package com.quatator.utils.text;

public final class StringUtilities {

	private StringUtilities() {
	}

	/**
	 * @return true for null or ""
	 */
	public static boolean isEmpty(String text) {
		return text == null || text.isEmpty();
	}
}
