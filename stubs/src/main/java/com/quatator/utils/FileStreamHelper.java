// Stand-in for the platform's FileStreamHelper: closes streams quietly.
package com.quatator.utils;

import com.quatator.logging.LoggingManager;

import java.io.Closeable;
import java.io.IOException;
import java.util.logging.Level;

public final class FileStreamHelper {

	private FileStreamHelper() {
	}

	/**
	 * Closes the stream, if any; a failure is only logged.
	 */
	public static void safeClose(Closeable stream) {
		if (stream == null) {
			return;
		}
		try {
			stream.close();
		} catch (IOException e) {
			LoggingManager.getLogger(FileStreamHelper.class.getPackage().getName()).log(Level.FINE, "Close failed", e);
		}
	}
}
