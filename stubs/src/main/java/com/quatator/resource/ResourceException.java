// Stand-in for the platform's ResourceException: a failure of the product store or of a resource.
package com.quatator.resource;

import com.quatator.shared.APException;

public class ResourceException extends APException {

	private static final long serialVersionUID = 1L;

	public ResourceException(String message) {
		super(message);
	}

	public ResourceException(String message, Throwable cause) {
		super(message, cause);
	}
}
