// Stand-in for the platform's PerfObject: a named timer that logs its elapsed time when stopped.
package com.quatator.utils;

import com.quatator.logging.LoggingManager;

import java.util.logging.Logger;

public class PerfObject {

	private static final Logger LOGGER = LoggingManager.getLogger(PerfObject.class.getPackage().getName());

	private final String name;
	private final long startNanos;

	PerfObject(String name) {
		this.name = name;
		this.startNanos = System.nanoTime();
	}

	/**
	 * A timer with the other's name and start time.
	 */
	public PerfObject(PerfObject other) {
		this.name = other.name;
		this.startNanos = other.startNanos;
	}

	/**
	 * Logs the time since the start at FINE.
	 */
	public void stop() {
		LOGGER.fine(() -> name + " took " + (System.nanoTime() - startNanos) / 1000000 + " ms");
	}
}
