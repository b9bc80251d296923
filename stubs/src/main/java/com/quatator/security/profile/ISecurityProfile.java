// Stand-in for the platform's ISecurityProfile: the security profile of a session's user.
package com.quatator.security.profile;

import com.quatator.audit.AuditLink;
import com.quatator.security.model.ISubject;

public interface ISecurityProfile {

	ISubject getSubject();

	/**
	 * @return the user as the actor of audit records
	 */
	AuditLink getSubjectAuditLink();
}
