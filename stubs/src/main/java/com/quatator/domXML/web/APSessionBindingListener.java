// Stand-in for the platform's APSessionBindingListener: releases a lock owner's record locks when its HTTP session ends.
package com.quatator.domXML.web;

import com.quatator.database.locking.RecordLockManager;
import com.quatator.id.Id;
import com.quatator.logging.ExceptionLogger;
import com.quatator.shared.APException;
import com.quatator.webshared.APSession;

import java.io.Serializable;

import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;

public class APSessionBindingListener implements HttpSessionBindingListener, Serializable {

	private static final long serialVersionUID = 1L;

	private final Id lockOwner;

	private APSessionBindingListener(Id lockOwner) {
		this.lockOwner = lockOwner;
	}

	/**
	 * Arranges that the owner's record locks are released when the session leaves its HTTP session
	 * (the HTTP session ends). Installing again replaces the earlier listener.
	 */
	public static void install(APSession session, Id lockOwner) {
		session.setBindingListener(new APSessionBindingListener(lockOwner));
	}

	@Override
	public void valueBound(HttpSessionBindingEvent event) {
		// nothing to do
	}

	@Override
	public void valueUnbound(HttpSessionBindingEvent event) {
		try {
			// Releasing works whether or not locking is active, so the lock time does not matter here.
			new RecordLockManager(-1).releaseLocks(lockOwner);
		} catch (APException e) {
			ExceptionLogger.log(e, APSessionBindingListener.class, "valueUnbound");
		}
	}
}
