// Stand-in for the platform's LoggingManager: hands out java.util.logging loggers by name.
package com.quatator.logging;

import java.util.logging.Logger;

public final class LoggingManager {

	private LoggingManager() {
	}

	public static Logger getLogger(String name) {
		return Logger.getLogger(name);
	}
}
