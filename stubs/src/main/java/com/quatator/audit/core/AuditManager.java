// Stand-in for the platform's AuditManager: hands out the event factory and writes audit events to the log.
package com.quatator.audit.core;

import com.quatator.audit.core.events.AuditEventFactory;
import com.quatator.audit.core.events.BaseAuditEvent;
import com.quatator.logging.LoggingManager;

import java.util.logging.Logger;

public class AuditManager {

	private static final Logger AUDIT_LOG = LoggingManager.getLogger("com.quatator.audit");
	private static final AuditEventFactory FACTORY = new AuditEventFactory();

	public static AuditEventFactory getAuditEventFactory() {
		return FACTORY;
	}

	/**
	 * Records the event as one INFO line on the logger "com.quatator.audit".
	 */
	public void persist(BaseAuditEvent event) {
		AUDIT_LOG.info("Audit " + event);
	}
}
