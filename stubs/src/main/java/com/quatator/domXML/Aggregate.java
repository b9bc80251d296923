// Stand-in for the platform's Aggregate: holds one element of a data collection, to copy or move it.
package com.quatator.domXML;

import org.jdom2.Element;

/**
 * An element taken from a data collection (live, as it sits in the document) or given directly.
 * {@link #clone()} gives an aggregate holding a detached deep copy, which {@link #appendTo} can add
 * elsewhere.
 */
public class Aggregate implements Cloneable {

	private Element element;

	public Aggregate() {
	}

	/**
	 * @param element the element to hold, as is
	 */
	public Aggregate(Element element) {
		this.element = element;
	}

	/**
	 * Takes the live element at path; the element becomes null when the path addresses nothing.
	 * @param data the collection
	 * @param path an element path
	 * @param ids indexes for the path, or null
	 */
	public void acquireFrom(APDataCollection data, String path, int[] ids) {
		element = data.findElement(path, ids);
	}

	/**
	 * @return the element held, or null
	 */
	public Element getElement() {
		return element;
	}

	/**
	 * Adds the element held as the last child of the element at parentPath ("" = the root), creating
	 * that element when missing. An element still attached elsewhere is moved. Does nothing when no
	 * element is held.
	 * @param data the collection
	 * @param parentPath an element path
	 * @param ids indexes for the path, or null
	 */
	public void appendTo(APDataCollection data, String parentPath, int[] ids) {
		if (element == null) {
			return;
		}
		Element parent = data.findOrCreateElement(parentPath, ids);
		element.detach();
		parent.addContent(element);
	}

	/**
	 * @return an aggregate holding a detached deep copy of the element
	 */
	@Override
	public Object clone() {
		try {
			Aggregate copy = (Aggregate) super.clone();
			if (element != null) {
				copy.element = element.clone();
			}
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}
}
