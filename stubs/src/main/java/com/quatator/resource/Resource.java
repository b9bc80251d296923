// Stand-in for the platform's Resource: a named piece of content (an artifact's file or a classpath file).
package com.quatator.resource;

/**
 * A resource has a key (its file name), an id (its path) and content.
 */
public abstract class Resource {

	protected Resource() {
	}

	/**
	 * @return the file name of the resource, e.g. "codeListRef.xml"
	 */
	public abstract String getKey();

	/**
	 * @return the path that identifies the resource, or null when it has none yet
	 */
	public abstract String getResourceId();

	/**
	 * @return the content as a byte[]
	 * @throws ResourceException if the content cannot be read
	 */
	public abstract Object read() throws ResourceException;

	@Override
	public String toString() {
		return String.valueOf(getResourceId());
	}
}
