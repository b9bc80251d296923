// Stand-in for the platform's VersionNumber: a dotted version such as 1.0.0, with the running version from the settings.
package com.quatator.version;

import com.quatator.utils.AppProperties;

import java.io.Serializable;
import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A version made of dot-separated non-negative numbers ("1", "8.1.0", ...).
 */
public final class VersionNumber implements Serializable {

	private static final long serialVersionUID = 1L;

	private static final Logger LOGGER = Logger.getLogger(VersionNumber.class.getName());

	/** Setting that holds the version of the running platform. */
	static final String VERSION_PROPERTY = "platform_version";

	/** Used when the setting is missing or not a version. */
	static final String FALLBACK_VERSION = "1.0.0";

	private final int[] parts;

	/**
	 * @param version dotted numbers, e.g. "1.0.0"
	 * @throws IllegalArgumentException if the text is not such a version
	 */
	public VersionNumber(String version) {
		if (version == null || !version.trim().matches("\\d+(\\.\\d+)*")) {
			throw new IllegalArgumentException("Not a version number: '" + version + "'");
		}
		String[] texts = version.trim().split("\\.");
		parts = new int[texts.length];
		for (int i = 0; i < texts.length; i++) {
			parts[i] = Integer.parseInt(texts[i]);
		}
	}

	/**
	 * @return the version of the running platform: the setting platform_version, or 1.0.0
	 */
	public static VersionNumber getDefaultVersion() {
		String configured = AppProperties.getAppProperties().getProperty(VERSION_PROPERTY);
		if (configured != null) {
			try {
				return new VersionNumber(configured);
			} catch (IllegalArgumentException e) {
				LOGGER.log(Level.WARNING, "Ignoring the setting " + VERSION_PROPERTY, e);
			}
		}
		return new VersionNumber(FALLBACK_VERSION);
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof VersionNumber && Arrays.equals(parts, ((VersionNumber) other).parts);
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(parts);
	}

	/**
	 * @return the dotted version, e.g. "1.0.0"
	 */
	@Override
	public String toString() {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < parts.length; i++) {
			if (i > 0) {
				text.append('.');
			}
			text.append(parts[i]);
		}
		return text.toString();
	}
}
