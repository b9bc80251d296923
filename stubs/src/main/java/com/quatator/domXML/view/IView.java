// Stand-in for the platform's IView: a view defined in a view artifact.
package com.quatator.domXML.view;

/**
 * A compiled view (views.view).
 */
public interface IView {

	/** @return the view @id */
	String getId();

	/** @return the view @title, possibly empty */
	String getTitle();
}
