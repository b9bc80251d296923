// Stand-in for the platform's PerfObjectCollector: starts named timers.
package com.quatator.utils;

public final class PerfObjectCollector {

	private PerfObjectCollector() {
	}

	/**
	 * @return a timer started now
	 */
	public static PerfObject startNew(String name) {
		return new PerfObject(name);
	}
}
