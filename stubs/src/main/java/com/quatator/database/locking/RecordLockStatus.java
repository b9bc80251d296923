// Stand-in for the platform's RecordLockStatus: the outcome of a lock attempt.
package com.quatator.database.locking;

public enum RecordLockStatus {
	UNKNOWN,
	LOCKING_NOT_ACTIVE,
	LOCKED_BY_THIS_USER,
	LOCKED_BY_OTHER_USER
}
