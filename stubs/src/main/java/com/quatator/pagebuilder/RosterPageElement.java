// Stand-in for the platform's RosterPageElement: a roster page element (type roster).
package com.quatator.pagebuilder;

import com.quatator.trandef.ITransactionEntity;
import com.quatator.trandef.provider.CompoundKey;

import org.jdom2.Element;

/**
 * A pageElement whose @type is "roster".
 */
public class RosterPageElement extends BasePageElement {

	public RosterPageElement(Element element, ITransactionEntity parent, String uniqueId, String title, CompoundKey key) {
		super(element, parent, uniqueId, title, key);
	}
}
