// Stand-in for the platform's user information type: what is known of a signed-in user.
package com.quatator.security.model;

public interface IUserInfo {

	String getFullName();
}
