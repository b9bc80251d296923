// Stand-in for the platform's ResourceEntityKey: the key of an entity inside a resource, e.g. "library.page".
package com.quatator.resource;

import com.quatator.key.MultiPartKey;
import com.quatator.version.VersionNumber;

/**
 * Parts joined with "." unless another delimiter is given: ("lib.page1", ".") has the parts lib and
 * page1; ("lib.*", ".") addresses every entity of lib.
 */
public class ResourceEntityKey extends MultiPartKey {

	private static final long serialVersionUID = 1L;

	private static final String DEFAULT_DELIMITER = ".";

	/**
	 * @param key the key text
	 * @param delimiter the separator in key; null means the key is a single part
	 */
	public ResourceEntityKey(String key, String delimiter) {
		super(delimiter == null ? DEFAULT_DELIMITER : delimiter,
				delimiter == null ? new String[] { key } : split(key, delimiter));
	}

	private ResourceEntityKey(String resourceId, String entityId, VersionNumber version) {
		super(DEFAULT_DELIMITER, resourceId, entityId);
		if (version != null && !version.equals(VersionNumber.getDefaultVersion())) {
			appendPart(version.toString());
		}
	}

	/**
	 * @return the key of entity entityId in resource resourceId; asString() gives
	 *         "resourceId.entityId" (plus ".version" for a version other than the default)
	 */
	public static ResourceEntityKey create(String resourceId, VersionNumber version, String entityId) {
		return new ResourceEntityKey(resourceId, entityId, version);
	}
}
