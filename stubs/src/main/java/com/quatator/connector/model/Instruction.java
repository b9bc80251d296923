// Stand-in for the platform's Instruction: a compiled instruction of a page's connectors element.
package com.quatator.connector.model;

import com.quatator.product.EntityType;
import com.quatator.trandef.BaseTransactionEntity;
import com.quatator.trandef.ITransactionEntity;
import com.quatator.trandef.provider.CompoundKey;

/**
 * An instruction element (page.connectors.instruction).
 */
public class Instruction extends BaseTransactionEntity {

	public Instruction(ITransactionEntity parent, String uniqueId, String title, CompoundKey key) {
		super(EntityType.INSTRUCTION, parent, uniqueId, title, key);
	}
}
