// Stand-in for the platform's HiddenElement: a hidden field (field @type hidden).
package com.quatator.html.elements;

import com.quatator.trandef.ITransactionEntity;
import com.quatator.trandef.provider.CompoundKey;

import org.jdom2.Element;

/**
 * A fieldElement whose @type is "hidden".
 */
public class HiddenElement extends BaseElement {

	public HiddenElement(Element element, ITransactionEntity parent, String uniqueId, String title, CompoundKey key) {
		super(element, parent, uniqueId, title, key);
	}
}
