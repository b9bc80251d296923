// Stand-in for the platform's AuditLink: a typed reference (key, type, short name) to an audited entity.
package com.quatator.audit;

import com.quatator.id.Id;

public class AuditLink {

	private final Id key;
	private final String type;
	private final String shortName;

	private AuditLink(Id key, String type, String shortName) {
		this.key = key;
		this.type = type;
		this.shortName = shortName;
	}

	/**
	 * @param key the entity's id
	 * @param type the kind of entity, e.g. "productId" or "artifactId"
	 * @param shortName the entity's title
	 * @return the link
	 */
	public static AuditLink create(Id key, String type, String shortName) {
		return new AuditLink(key, type, shortName);
	}

	public Id getKey() {
		return key;
	}

	public String getType() {
		return type;
	}

	public String getShortName() {
		return shortName;
	}
}
