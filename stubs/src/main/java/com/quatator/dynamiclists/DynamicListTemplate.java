// Stand-in for the platform's DynamicListTemplate: one dynamicListTemplate of a dynamic list artifact.
package com.quatator.dynamiclists;

/**
 * A compiled dynamic list template (dynamicListTemplates.dynamicListTemplate).
 */
public class DynamicListTemplate {

	private final String id;
	private final String title;

	public DynamicListTemplate(String id, String title) {
		this.id = id;
		this.title = title;
	}

	/** @return the template @id */
	public String getId() {
		return id;
	}

	/** @return the template @title, or null */
	public String getTitle() {
		return title;
	}
}
