// Stand-in for the platform's APDate: a date (now, when built) formatted by format code.
package com.quatator.utils;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

public class APDate {

	private final LocalDate date = LocalDate.now();

	/**
	 * @param formatCode 2 for MM/dd/yyyy (the only code the stand-in knows)
	 * @return the date in that format
	 */
	public String getStringDate(int formatCode) {
		if (formatCode != 2) {
			throw new IllegalArgumentException("Unknown date format code " + formatCode);
		}
		return date.format(DateTimeFormatter.ofPattern("MM/dd/yyyy"));
	}
}
