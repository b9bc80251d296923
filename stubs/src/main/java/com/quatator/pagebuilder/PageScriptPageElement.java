// Stand-in for the platform's PageScriptPageElement: a programming script page element (type script).
package com.quatator.pagebuilder;

import com.quatator.trandef.ITransactionEntity;
import com.quatator.trandef.provider.CompoundKey;

import org.jdom2.Element;

/**
 * A pageElement whose @type is "script".
 */
public class PageScriptPageElement extends BasePageElement {

	public PageScriptPageElement(Element element, ITransactionEntity parent, String uniqueId, String title, CompoundKey key) {
		super(element, parent, uniqueId, title, key);
	}
}
