// Stand-in for the platform's ResourceProvider: supplies the product store's resources of one resource type.
package com.quatator.resource;

import com.quatator.product.Artifact;
import com.quatator.product.ProductDefinitionsManager;
import com.quatator.product.searching.ResourceSearchEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * The provider of one resource type: its resources are those of the artifacts of that type in the
 * current product store that have a file.
 */
public final class ResourceProvider implements IResourceProvider {

	private static final ResourceSearchEntry[] NO_ENTRIES = new ResourceSearchEntry[0];

	private final ResourceType resourceType;

	private ResourceProvider(ResourceType resourceType) {
		this.resourceType = resourceType;
	}

	/**
	 * @return the provider of the resources of that type
	 */
	public static IResourceProvider getResourceProvider(ResourceType resourceType) {
		return new ResourceProvider(resourceType);
	}

	/**
	 * @return an empty array: a provider that adds nothing to resource searches
	 */
	public static ResourceSearchEntry[] getNoEntries() {
		return NO_ENTRIES;
	}

	@Override
	public Resource[] getResources() {
		List<Resource> resources = new ArrayList<Resource>();
		for (Artifact artifact : ProductDefinitionsManager.get().getArtifacts(resourceType)) {
			if (artifact.getResource().getResourceId() != null) {
				resources.add(artifact.getResource());
			}
		}
		return resources.toArray(new Resource[0]);
	}

	@Override
	public String toString() {
		return "ResourceProvider[" + resourceType + "]";
	}
}
