// Stand-in for the platform's InstallAuditor: the report of a product archive install.
package com.quatator.product.install;

import java.util.ArrayList;
import java.util.List;

public class InstallAuditor {

	private final List<String> lines = new ArrayList<String>();

	InstallAuditor() {
	}

	/** Adds a line to the report. */
	void record(String line) {
		lines.add(line);
	}

	/**
	 * @return the report, one line per event
	 */
	@Override
	public String toString() {
		StringBuilder report = new StringBuilder("Product install report");
		for (String line : lines) {
			report.append(System.lineSeparator()).append("  ").append(line);
		}
		return report.toString();
	}
}
