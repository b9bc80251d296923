// Stand-in for the platform's APException: the checked exception of the platform and the toolkit.
package com.quatator.shared;

public class APException extends Exception {

	private static final long serialVersionUID = 1L;

	public APException(String message) {
		super(message);
	}

	public APException(String message, Throwable cause) {
		super(message, cause);
	}

	public APException(Throwable cause) {
		super(cause);
	}
}
