// Stand-in for the platform's BaseProductItem: id, title and description shared by products and artifacts.
package com.quatator.product;

public abstract class BaseProductItem {

	private final String id;
	private String title;
	private String description;

	protected BaseProductItem(String id) {
		this.id = id;
	}

	/**
	 * @return the id, unique in the product store and safe in URLs and HTML ids
	 */
	public String getId() {
		return id;
	}

	/** @return the title, null when none was set */
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/** @return the description, null when none was set */
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[" + id + ", " + title + "]";
	}
}
