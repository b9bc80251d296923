// Stand-in for the platform's ISubject: the signed-in user as seen by security.
package com.quatator.security.model;

import com.quatator.id.Id;

import java.security.Principal;

public interface ISubject {

	Id getId();

	IUserInfo getUserInfo();

	Principal getPrincipal();
}
