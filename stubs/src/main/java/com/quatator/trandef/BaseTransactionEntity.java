// Stand-in helper with no platform counterpart: the state every compiled transaction entity shares.
package com.quatator.trandef;

import com.quatator.product.EntityType;
import com.quatator.trandef.provider.CompoundKey;

/**
 * Common state of the compiled transaction entities (also used as is for a page's connectors
 * element). Entities are snapshots taken from the artifact XML when a search runs.
 */
public class BaseTransactionEntity implements ITransactionEntity {

	private final EntityType entityType;
	private final ITransactionEntity parent;
	private final String uniqueId;
	private final String title;
	private final CompoundKey key;

	public BaseTransactionEntity(EntityType entityType, ITransactionEntity parent, String uniqueId, String title,
			CompoundKey key) {
		this.entityType = entityType;
		this.parent = parent;
		this.uniqueId = uniqueId;
		this.title = title;
		this.key = key;
	}

	@Override
	public String getUniqueId() {
		return uniqueId;
	}

	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public CompoundKey getKey() {
		return key;
	}

	@Override
	public ITransactionEntity getParent() {
		return parent;
	}

	@Override
	public EntityType getEntityType() {
		return entityType;
	}

	@Override
	public String toString() {
		return entityType + " " + (key == null ? uniqueId : key.asString());
	}
}
