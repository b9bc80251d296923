// Stand-in for the platform's FileDirectory: makes sure a folder exists.
package com.quatator.utils;

import com.quatator.shared.APException;

import java.io.File;

public final class FileDirectory {

	private FileDirectory() {
	}

	/**
	 * Creates the folder and its parents when missing.
	 *
	 * @param dir the folder
	 * @param mode not used by the stand-in
	 * @throws APException when the folder cannot be created
	 */
	public static void buildDirectory(File dir, int mode) throws APException {
		if (!dir.isDirectory() && !dir.mkdirs()) {
			throw new APException("Cannot create directory " + dir.getAbsolutePath());
		}
	}
}
