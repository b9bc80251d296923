// Stand-in for the platform's BaseElement: a compiled field element of a page element.
package com.quatator.html.elements;

import com.quatator.product.EntityType;
import com.quatator.trandef.BaseTransactionEntity;
import com.quatator.trandef.ITransactionEntity;
import com.quatator.trandef.provider.CompoundKey;

import org.jdom2.Element;

/**
 * A fieldElement; subclasses stand for the column, hidden and message kinds.
 */
public class BaseElement extends BaseTransactionEntity {

	private final String id;
	private final String type;
	private final String viewId;

	public BaseElement(Element element, ITransactionEntity parent, String uniqueId, String title, CompoundKey key) {
		super(EntityType.FIELD_ELEMENT, parent, uniqueId, title, key);
		id = element.getAttributeValue("id", "");
		type = element.getAttributeValue("type", "");
		String view = element.getAttributeValue("viewId", "");
		viewId = view.isEmpty() ? null : view;
	}

	/** @return the data id (@id, e.g. Policy.EffDt), "" when absent */
	public String getId() {
		return id;
	}

	/** @return the field @type (text, date, message, hidden, ...), "" when absent */
	public String getType() {
		return type;
	}

	/** @return the bound view ("file:view"), or null when the field uses no view */
	public String getViewId() {
		return viewId;
	}
}
