// Stand-in for the platform's RecordLockManager: in-memory record locks, shared by all managers, that expire after a set time.
package com.quatator.database.locking;

import com.quatator.database.DatabaseKey;
import com.quatator.id.Id;
import com.quatator.logging.LoggingManager;
import com.quatator.shared.APException;
import com.quatator.utils.AppProperties;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Logger;

public class RecordLockManager {

	private static final Logger LOGGER = LoggingManager.getLogger(RecordLockManager.class.getPackage().getName());

	/** The locks of all managers, by record. */
	private static final Map<DatabaseKey, RecordLock> LOCKS = new HashMap<DatabaseKey, RecordLock>();

	private final int lockTimeSeconds;

	/**
	 * @param lockTimeSeconds how long a lock holds; 0 or less (e.g. -1) turns locking off
	 */
	public RecordLockManager(int lockTimeSeconds) {
		this.lockTimeSeconds = lockTimeSeconds;
	}

	/**
	 * @param lockTimePropertyName the app property holding the lock time in seconds; locking is off
	 *        when it is missing, not a number, or 0 or less
	 */
	public RecordLockManager(String lockTimePropertyName) {
		this(readLockTime(lockTimePropertyName));
	}

	private static int readLockTime(String propertyName) {
		String value = AppProperties.getAppProperties().getProperty(propertyName);
		if (value == null) {
			return -1;
		}
		try {
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			LOGGER.warning("Lock time " + propertyName + " is not a number: " + value);
			return -1;
		}
	}

	public boolean lockingIsActive() {
		return lockTimeSeconds > 0;
	}

	/**
	 * Locks the record for the owner, or renews the owner's lock, for the lock time from now.
	 *
	 * @throws RecordLockedException when another owner holds an unexpired lock on the record
	 */
	public RecordLock acquireLock(DatabaseKey key, Id ownerId, Id userId, String userFullName) throws RecordLockedException {
		synchronized (LOCKS) {
			RecordLock held = LOCKS.get(key);
			if (held != null && held.getLocked() == 1 && !Objects.equals(held.getOwnerId(), ownerId)) {
				throw new RecordLockedException("Record " + key + " is locked by " + held);
			}
			RecordLock lock = new RecordLock(ownerId, userId, userFullName,
					System.currentTimeMillis() + lockTimeSeconds * 1000L);
			LOCKS.put(key, lock);
			return lock;
		}
	}

	/**
	 * Drops every lock the owner holds.
	 */
	public void releaseLocks(Id ownerId) throws APException {
		synchronized (LOCKS) {
			LOCKS.values().removeIf(lock -> Objects.equals(lock.getOwnerId(), ownerId));
		}
	}
}
