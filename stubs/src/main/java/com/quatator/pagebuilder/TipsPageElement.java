// Stand-in for the platform's TipsPageElement: a tips page element (type tips).
package com.quatator.pagebuilder;

import com.quatator.trandef.ITransactionEntity;
import com.quatator.trandef.provider.CompoundKey;

import org.jdom2.Element;

/**
 * A pageElement whose @type is "tips".
 */
public class TipsPageElement extends BasePageElement {

	public TipsPageElement(Element element, ITransactionEntity parent, String uniqueId, String title, CompoundKey key) {
		super(element, parent, uniqueId, title, key);
	}
}
