// Stand-in for the platform's EntityReference: names what to find (resource type, entity type, key, product).
package com.quatator.product.searching;

import com.quatator.key.MultiPartKey;
import com.quatator.product.EntityType;
import com.quatator.product.Product;
import com.quatator.resource.ResourceType;

/**
 * Describes a set of entities: those of the entity type held by artifacts of the resource type,
 * narrowed by the key (null = all; "*" parts match anything, "!x" parts anything but x) and by
 * the product (null = every product).
 */
public class EntityReference {

	private final ResourceType resourceType;
	private final EntityType entityType;
	private final MultiPartKey key;
	private final Product product;

	public EntityReference(ResourceType resourceType, EntityType entityType) {
		this(resourceType, entityType, null, null);
	}

	public EntityReference(ResourceType resourceType, EntityType entityType, MultiPartKey key) {
		this(resourceType, entityType, key, null);
	}

	public EntityReference(ResourceType resourceType, EntityType entityType, MultiPartKey key, Product product) {
		this.resourceType = resourceType;
		this.entityType = entityType;
		this.key = key;
		this.product = product;
	}

	public ResourceType getResourceType() {
		return resourceType;
	}

	public EntityType getEntityType() {
		return entityType;
	}

	/** @return the key, or null for every entity of the type */
	public MultiPartKey getKey() {
		return key;
	}

	/** @return the product the search is restricted to, or null */
	public Product getProduct() {
		return product;
	}

	@Override
	public String toString() {
		return resourceType + "/" + entityType + (key == null ? "" : "/" + key.asString());
	}
}
