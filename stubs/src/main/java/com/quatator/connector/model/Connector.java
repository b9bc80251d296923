// Stand-in for the platform's Connector: a compiled connector of a page's connectors element.
package com.quatator.connector.model;

import com.quatator.product.EntityType;
import com.quatator.trandef.BaseTransactionEntity;
import com.quatator.trandef.ITransactionEntity;
import com.quatator.trandef.provider.CompoundKey;

import org.jdom2.Element;

/**
 * A connector element (page.connectors.connector); its @type names the kind.
 */
public class Connector extends BaseTransactionEntity {

	/** The connector kinds the toolkit creates (@type "custom" and "XARC"). */
	public enum Type {
		custom,
		XARC
	}

	private final Type type;

	public Connector(Element element, ITransactionEntity parent, String uniqueId, String title, CompoundKey key) {
		super(EntityType.CONNECTOR, parent, uniqueId, title, key);
		type = Type.XARC.name().equals(element.getAttributeValue("type")) ? Type.XARC : Type.custom;
	}

	/** @return the kind; any @type other than "XARC" is a custom connector */
	public Type getType() {
		return type;
	}
}
