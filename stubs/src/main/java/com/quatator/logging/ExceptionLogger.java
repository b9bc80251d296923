// Stand-in for the platform's ExceptionLogger: logs a caught exception with the class and method that caught it.
package com.quatator.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

public final class ExceptionLogger {

	private ExceptionLogger() {
	}

	public static void log(Throwable t, Class<?> where, String methodName) {
		String name = where == null ? ExceptionLogger.class.getName() : where.getName();
		Logger.getLogger(name).log(Level.SEVERE, name + "." + methodName + ": " + (t == null ? "" : t.getMessage()), t);
	}
}
