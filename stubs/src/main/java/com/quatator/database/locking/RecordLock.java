// Stand-in for the platform's RecordLock: one owner's lock on one record, until it expires.
package com.quatator.database.locking;

import com.quatator.id.Id;

public class RecordLock {

	private final Id ownerId;
	private final Id userId;
	private final String userFullName;
	private final long expiresAt;

	RecordLock(Id ownerId, Id userId, String userFullName, long expiresAt) {
		this.ownerId = ownerId;
		this.userId = userId;
		this.userFullName = userFullName;
		this.expiresAt = expiresAt;
	}

	/**
	 * @return 1 while the lock holds, 0 once it has expired
	 */
	public int getLocked() {
		return System.currentTimeMillis() < expiresAt ? 1 : 0;
	}

	Id getOwnerId() {
		return ownerId;
	}

	@Override
	public String toString() {
		return userFullName + " (" + userId + ")";
	}
}
