// Stand-in for the platform's APSession: the signed-in user's session, kept in the HTTP session, with its own record-lock owner.
package com.quatator.webshared;

import com.quatator.audit.AuditLink;
import com.quatator.id.Id;
import com.quatator.security.model.ISubject;
import com.quatator.security.model.IUserInfo;
import com.quatator.security.profile.ISecurityProfile;
import com.quatator.utils.AppProperties;

import java.io.Serializable;
import java.security.Principal;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;

/**
 * Sign-in is not rebuilt: the user is the container's remote user or, when there is none, the app
 * property default_user.
 */
public class APSession implements HttpSessionBindingListener, Serializable {

	private static final long serialVersionUID = 1L;

	private static final String ATTRIBUTE = APSession.class.getName();

	private final SignedInUser user;
	private final Id recordLockOwnerId = new Id(UUID.randomUUID().toString());
	private HttpSessionBindingListener bindingListener;

	private APSession(String userName) {
		user = new SignedInUser(userName);
	}

	/**
	 * @return the request's APSession, created with its HTTP session when there is none yet
	 * @throws InvalidSessionException when there is no request, HTTP session or user name
	 */
	public static APSession getExistingSession(HttpServletRequest request) throws InvalidSessionException {
		HttpSession httpSession = request == null ? null : request.getSession();
		if (httpSession == null) {
			throw new InvalidSessionException("No HTTP session for the request");
		}
		synchronized (httpSession) {
			APSession session = (APSession) httpSession.getAttribute(ATTRIBUTE);
			if (session == null) {
				String userName = request.getRemoteUser();
				if (userName == null || userName.isEmpty()) {
					userName = AppProperties.getAppProperties().getProperty("default_user");
				}
				if (userName == null || userName.isEmpty()) {
					throw new InvalidSessionException("No user is signed in");
				}
				session = new APSession(userName);
				httpSession.setAttribute(ATTRIBUTE, session);
			}
			return session;
		}
	}

	public ISecurityProfile getSecurityProfile() {
		return user;
	}

	/**
	 * @return the owner of this session's record locks, unique to the session
	 */
	public Id getRecordLockOwnerId() {
		return recordLockOwnerId;
	}

	/**
	 * Sets the listener told when this session leaves its HTTP session (it replaces any earlier one).
	 */
	public void setBindingListener(HttpSessionBindingListener listener) {
		bindingListener = listener;
	}

	@Override
	public void valueBound(HttpSessionBindingEvent event) {
		// nothing to do
	}

	@Override
	public void valueUnbound(HttpSessionBindingEvent event) {
		if (bindingListener != null) {
			bindingListener.valueUnbound(event);
		}
	}

	/** The signed-in user: profile, subject, user info and principal in one; the full name is the user name. */
	private static final class SignedInUser implements ISecurityProfile, ISubject, IUserInfo, Principal, Serializable {

		private static final long serialVersionUID = 1L;

		private final String name;

		SignedInUser(String name) {
			this.name = name;
		}

		@Override
		public ISubject getSubject() {
			return this;
		}

		@Override
		public AuditLink getSubjectAuditLink() {
			return AuditLink.create(getId(), "userId", name);
		}

		@Override
		public Id getId() {
			return new Id(name);
		}

		@Override
		public IUserInfo getUserInfo() {
			return this;
		}

		@Override
		public Principal getPrincipal() {
			return this;
		}

		@Override
		public String getFullName() {
			return name;
		}

		@Override
		public String getName() {
			return name;
		}
	}
}
