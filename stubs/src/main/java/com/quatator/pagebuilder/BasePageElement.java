// Stand-in for the platform's BasePageElement: a compiled page element (fieldset, roster, tips, ...).
package com.quatator.pagebuilder;

import com.quatator.product.EntityType;
import com.quatator.trandef.BaseTransactionEntity;
import com.quatator.trandef.ITransactionEntity;
import com.quatator.trandef.provider.CompoundKey;

import org.jdom2.Element;

/**
 * A pageElement of a page; subclasses stand for the index, script, roster and tips kinds.
 */
public class BasePageElement extends BaseTransactionEntity {

	private final String type;

	public BasePageElement(Element element, ITransactionEntity parent, String uniqueId, String title, CompoundKey key) {
		super(EntityType.PAGE_ELEMENT, parent, uniqueId, title, key);
		type = element.getAttributeValue("type", "");
	}

	/** @return the element @type, e.g. fieldset, roster, questionnaire, serviceData, tips, script, index */
	public String getType() {
		return type;
	}
}
