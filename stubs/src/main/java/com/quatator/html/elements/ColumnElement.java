// Stand-in for the platform's ColumnElement: a roster column field (field @type column).
package com.quatator.html.elements;

import com.quatator.trandef.ITransactionEntity;
import com.quatator.trandef.provider.CompoundKey;

import org.jdom2.Element;

/**
 * A fieldElement whose @type is "column".
 */
public class ColumnElement extends BaseElement {

	public ColumnElement(Element element, ITransactionEntity parent, String uniqueId, String title, CompoundKey key) {
		super(element, parent, uniqueId, title, key);
	}
}
