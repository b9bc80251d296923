// Stand-in for the platform's Page: a compiled page of a transaction or page library.
package com.quatator.pagebuilder;

import com.quatator.product.EntityType;
import com.quatator.trandef.BaseTransactionEntity;
import com.quatator.trandef.ITransactionEntity;
import com.quatator.trandef.provider.CompoundKey;

import org.jdom2.Element;

/**
 * A page entity. A transaction's importPage element ("&lt;library&gt;.&lt;page&gt;" in @id) is a
 * page of type "importPage" whose id is the imported page's id.
 */
public class Page extends BaseTransactionEntity {

	private final String id;
	private final String type;

	public Page(Element element, ITransactionEntity parent, String uniqueId, String title, CompoundKey key) {
		super(EntityType.PAGE, parent, uniqueId, title, key);
		if ("importPage".equals(element.getName())) {
			String importId = element.getAttributeValue("id", "");
			id = importId.substring(importId.indexOf('.') + 1);
			type = "importPage";
		} else {
			id = element.getAttributeValue("id", "");
			type = element.getAttributeValue("type", "");
		}
	}

	/** @return the page @id */
	public String getId() {
		return id;
	}

	/** @return the page @type, e.g. dataEntry, roster, custom, importPage */
	public String getType() {
		return type;
	}
}
