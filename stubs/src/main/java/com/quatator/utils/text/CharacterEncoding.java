// Stand-in for the platform's CharacterEncoding: the application's character encoding.
package com.quatator.utils.text;

import java.nio.charset.StandardCharsets;

public final class CharacterEncoding {

	private static final CharacterEncoding INSTANCE = new CharacterEncoding();

	private CharacterEncoding() {
	}

	public static CharacterEncoding get() {
		return INSTANCE;
	}

	/**
	 * @return the charset name of responses, "UTF-8"
	 */
	public String getCharacterEncoding() {
		return StandardCharsets.UTF_8.name();
	}
}
