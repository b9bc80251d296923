// Stand-in for the platform's BaseAuditEvent: the base of audit events, named by their event key.
package com.quatator.audit.core.events;

public abstract class BaseAuditEvent {

	private final String eventKey;

	protected BaseAuditEvent(String eventKey) {
		this.eventKey = eventKey;
	}

	public String getEventKey() {
		return eventKey;
	}
}
