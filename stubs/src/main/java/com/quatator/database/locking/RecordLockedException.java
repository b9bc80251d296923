// Stand-in for the platform's RecordLockedException: thrown when another lock owner holds the record.
package com.quatator.database.locking;

import com.quatator.shared.APException;

public class RecordLockedException extends APException {

	private static final long serialVersionUID = 1L;

	public RecordLockedException(String message) {
		super(message);
	}
}
