// Stand-in for the platform's IResourceProvider: something that supplies the resources of one kind.
package com.quatator.resource;

public interface IResourceProvider {

	/**
	 * @return the resources this provider supplies, never null
	 * @throws ResourceException if they cannot be listed
	 */
	Resource[] getResources() throws ResourceException;
}
