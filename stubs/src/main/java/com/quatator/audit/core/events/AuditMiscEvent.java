// Stand-in for the platform's AuditMiscEvent: an audit event with an action, an actor, up to two targets and a description.
package com.quatator.audit.core.events;

public class AuditMiscEvent extends BaseAuditEvent {

	private String actionCode;
	private String actorShortName;
	private String actorType;
	private String actorValue;
	private String targetShortName;
	private String targetType;
	private String targetValue;
	private String targetShortName2;
	private String targetType2;
	private String targetValue2;
	private String description;

	public AuditMiscEvent(String eventKey) {
		super(eventKey);
	}

	public void setActionCode(String actionCode) {
		this.actionCode = actionCode;
	}

	public void setActorShortName(String actorShortName) {
		this.actorShortName = actorShortName;
	}

	public void setActorType(String actorType) {
		this.actorType = actorType;
	}

	public void setActorValue(String actorValue) {
		this.actorValue = actorValue;
	}

	public void setTargetShortName(String targetShortName) {
		this.targetShortName = targetShortName;
	}

	public void setTargetType(String targetType) {
		this.targetType = targetType;
	}

	public void setTargetValue(String targetValue) {
		this.targetValue = targetValue;
	}

	public void setTargetShortName2(String targetShortName2) {
		this.targetShortName2 = targetShortName2;
	}

	public void setTargetType2(String targetType2) {
		this.targetType2 = targetType2;
	}

	public void setTargetValue2(String targetValue2) {
		this.targetValue2 = targetValue2;
	}

	/**
	 * Sets the description (the name is spelt as the callers spell it).
	 */
	public void setDecription(String description) {
		this.description = description;
	}

	/**
	 * @return the event on one line: key, action, actor, targets and description
	 */
	@Override
	public String toString() {
		return getEventKey() + " action=" + actionCode
				+ " actor=" + link(actorType, actorValue, actorShortName)
				+ " target=" + link(targetType, targetValue, targetShortName)
				+ " target2=" + link(targetType2, targetValue2, targetShortName2)
				+ " description=" + description;
	}

	private static String link(String type, String value, String shortName) {
		return type == null && value == null ? "-" : type + ":" + value + " (" + shortName + ")";
	}
}
