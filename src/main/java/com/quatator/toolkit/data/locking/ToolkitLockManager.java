package com.quatator.toolkit.data.locking;

import com.quatator.database.DatabaseKey;
import com.quatator.database.locking.RecordLock;
import com.quatator.database.locking.RecordLockManager;
import com.quatator.database.locking.RecordLockStatus;
import com.quatator.database.locking.RecordLockedException;
import com.quatator.domXML.web.APSessionBindingListener;
import com.quatator.id.Id;
import com.quatator.logging.ExceptionLogger;
import com.quatator.logging.LoggingManager;
import com.quatator.security.model.ISubject;
import com.quatator.shared.APException;
import com.quatator.webshared.APSession;

import java.util.logging.Logger;

/**
 * This class serves as a wrapper around the {@link com.quatator.database.locking.RecordLockManager}.
 * ToolkitLockManager allows for simple locking and unlocking of artifact.
 *
 */
public class ToolkitLockManager {
    private static final Logger LOGGER = LoggingManager.getLogger(ToolkitLockManager.class.getPackage().getName());
    
    private RecordLockManager recordLockManager;
    private APSession session;
    private DatabaseKey artifactKey;

    /**
     * Constructor that initializes the the DatabaseKey with the given artifactId and the ToolkitLockManager with the
     * APSession.
     * 
     * @param session the session for the current user
     * @param artifactId the artifactId of the current artifact
     */
    public ToolkitLockManager(APSession session, String artifactId) {
        this.session = session;
        artifactKey = new DatabaseKey(new Id(artifactId), "artifact_id");
    }
    
    /**
     * Creates a new record lock manager.
     */
    private void setupRecordLockManager() {
        // With no session the manager is built with -1. Otherwise it is built from the named
        // lock-time setting. acquireLock dereferences session only after the lockingIsActive
        // check.
        if (session == null) {
            recordLockManager = new RecordLockManager(-1);
        } else {
            recordLockManager = new RecordLockManager("artifact_id_record_lock_time_in_seconds");
        }
    }

    /**
     * This method is used to lock an artifact.
     * 
     * @return RecordLockStatus
     * @throws APException APException
     */
    public RecordLockStatus acquireLock() throws APException {
    	// A new manager is built on every call, so nothing carries over between calls.
    	setupRecordLockManager();
        if (!recordLockManager.lockingIsActive()) {
            return RecordLockStatus.LOCKING_NOT_ACTIVE;
        }
        // This default is returned whenever the lock is not confirmed: either getLocked() is not 1
        // or a RecordLockedException was caught.
        RecordLockStatus status = RecordLockStatus.LOCKED_BY_OTHER_USER;

        // The binding listener is installed with the session's lock owner id before any lock
        // attempt. The same owner id is passed to acquireLock below.
        Id owner = session.getRecordLockOwnerId();
        APSessionBindingListener
            .install(session, owner);

        Id userId = session.getSecurityProfile().getSubject().getId();

        ISubject subject = session.getSecurityProfile().getSubject();
        
        RecordLock recordLock = null;
        try {
            recordLock = recordLockManager.acquireLock(artifactKey, owner, userId, subject.getUserInfo().getFullName());

            if (recordLock.getLocked() == 1) {
                status = RecordLockStatus.LOCKED_BY_THIS_USER;
            } 
        } catch (RecordLockedException rle) {
            // The exception is logged and swallowed, so the caller sees LOCKED_BY_OTHER_USER
            // rather than an exception.
            ExceptionLogger.log(rle, getClass(), "acquireLock");
        }

        return status;
    }
    
    /**
     * Releases the record locks held by the lock owner of the current session, so fresh locks can be created.
     */
    public void clearRecordLocks() {
        setupRecordLockManager();
        if (!recordLockManager.lockingIsActive()) {
            return;
        }
        try {
            // Releases every lock held by this session's owner id, not just the lock on this
            // artifact's key.
            recordLockManager.releaseLocks(session.getRecordLockOwnerId());
            
        } catch (APException e) {
            LOGGER.info("Exception releasing locks.");
            ExceptionLogger.log(e, getClass(), "clearRecordLocks");
        }
    }
}
