// Stand-in for the platform's MessageElement: a message field (field @type message).
package com.quatator.html.elements;

import com.quatator.trandef.ITransactionEntity;
import com.quatator.trandef.provider.CompoundKey;

import org.jdom2.Element;

/**
 * A fieldElement whose @type is "message".
 */
public class MessageElement extends BaseElement {

	public MessageElement(Element element, ITransactionEntity parent, String uniqueId, String title, CompoundKey key) {
		super(element, parent, uniqueId, title, key);
	}
}
