// Stand-in for the platform's InvalidSessionException: there is no usable session for the request.
package com.quatator.webshared;

import com.quatator.shared.APException;

public class InvalidSessionException extends APException {

	private static final long serialVersionUID = 1L;

	public InvalidSessionException(String message) {
		super(message);
	}
}
