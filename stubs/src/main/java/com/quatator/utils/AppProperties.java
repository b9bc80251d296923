// Stand-in for the platform's AppProperties: the application settings (system properties, then app.properties) and the data folder.
package com.quatator.utils;

import com.quatator.logging.LoggingManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class AppProperties {

	private static final Logger LOGGER = LoggingManager.getLogger(AppProperties.class.getPackage().getName());

	private static final AppProperties INSTANCE = new AppProperties();

	/** The settings file on the classpath. */
	private final Properties fileProperties = new Properties();

	private AppProperties() {
		try (InputStream in = AppProperties.class.getResourceAsStream("/app.properties")) {
			if (in != null) {
				fileProperties.load(in);
			}
		} catch (IOException e) {
			LOGGER.log(Level.WARNING, "Cannot read app.properties", e);
		}
	}

	public static AppProperties getAppProperties() {
		return INSTANCE;
	}

	/**
	 * @return the Java system property of that name, else the value in app.properties, else null
	 */
	public String getProperty(String key) {
		String value = System.getProperty(key);
		return value != null ? value : fileProperties.getProperty(key);
	}

	/**
	 * @return true or false when the property says so (any case), otherwise the default
	 */
	public boolean getTrueFalseBooleanProperty(String key, boolean defaultValue) {
		String value = getProperty(key);
		if (value != null && value.trim().equalsIgnoreCase("true")) {
			return true;
		}
		if (value != null && value.trim().equalsIgnoreCase("false")) {
			return false;
		}
		return defaultValue;
	}

	/**
	 * @return the data folder: the system property quatator.context.path (else the working directory),
	 *         without a trailing separator
	 */
	public static String getContextPath() {
		String path = System.getProperty("quatator.context.path", System.getProperty("user.dir"));
		while (path.length() > 1 && (path.endsWith("/") || path.endsWith("\\"))) {
			path = path.substring(0, path.length() - 1);
		}
		return path;
	}
}
