// Stand-in for the platform's IndexPageElement: an index page element (type index).
package com.quatator.pagebuilder;

import com.quatator.trandef.ITransactionEntity;
import com.quatator.trandef.provider.CompoundKey;

import org.jdom2.Element;

/**
 * A pageElement whose @type is "index".
 */
public class IndexPageElement extends BasePageElement {

	public IndexPageElement(Element element, ITransactionEntity parent, String uniqueId, String title, CompoundKey key) {
		super(element, parent, uniqueId, title, key);
	}
}
