// Stand-in for the platform's ResourceRepository: (re)loads the resources of a provider.
package com.quatator.resource;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The stand-in keeps no copy of the resources: the product store reads its files from disk. get()
 * reads every resource of the provider once, so a resource that cannot be read is reported in the
 * log right after it was written, and returns those that could be read.
 */
public final class ResourceRepository {

	private static final Logger LOGGER = Logger.getLogger(ResourceRepository.class.getName());

	private static final ResourceRepository REPOSITORY = new ResourceRepository();

	private ResourceRepository() {
	}

	public static ResourceRepository getRepository() {
		return REPOSITORY;
	}

	/**
	 * Reads the resources of the provider.
	 *
	 * @return the resources whose content could be read
	 */
	public Resource[] get(IResourceProvider provider) {
		List<Resource> readable = new ArrayList<Resource>();
		try {
			for (Resource resource : provider.getResources()) {
				try {
					resource.read();
					readable.add(resource);
				} catch (ResourceException e) {
					LOGGER.log(Level.WARNING, "Cannot read resource " + resource.getResourceId(), e);
				}
			}
		} catch (ResourceException e) {
			LOGGER.log(Level.WARNING, "Cannot list the resources of " + provider, e);
		}
		return readable.toArray(new Resource[0]);
	}
}
