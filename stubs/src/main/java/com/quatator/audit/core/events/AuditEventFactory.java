// Stand-in for the platform's audit event factory: maps an event key to a new audit event.
package com.quatator.audit.core.events;

public class AuditEventFactory {

	/**
	 * @param eventKey the event key, e.g. "TOOLKIT_CREATE"
	 * @param source not used by the stand-in
	 * @param context not used by the stand-in
	 * @return a new AuditMiscEvent for the key, or null when there is no key
	 */
	public BaseAuditEvent createEvent(String eventKey, Object source, Object context) {
		return eventKey == null ? null : new AuditMiscEvent(eventKey);
	}
}
