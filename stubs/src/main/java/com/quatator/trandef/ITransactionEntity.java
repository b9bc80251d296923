// Stand-in for the platform's ITransactionEntity: an entity of a compiled transaction definition.
package com.quatator.trandef;

import com.quatator.product.EntityType;
import com.quatator.trandef.provider.CompoundKey;

/**
 * An entity of the transaction tree: transaction &gt; page &gt; page element | connectors &gt;
 * field element | connector | instruction.
 */
public interface ITransactionEntity {

	/** @return the id the entity is known by in its key (e.g. a field's @uniqueId, else its @id) */
	String getUniqueId();

	/** @return the display title, or null */
	String getTitle();

	/** @return the key made of the unique ids from the transaction down to this entity */
	CompoundKey getKey();

	/** @return the enclosing entity, null only for the transaction */
	ITransactionEntity getParent();

	EntityType getEntityType();
}
