// Stand-in for the platform's ViewKey: the "file:viewId" key of a view, with the version as a third part when not the default.
package com.quatator.domXML.view;

import com.quatator.key.MultiPartKey;
import com.quatator.version.VersionNumber;

/**
 * Parts: the view file name, the view id and, only for a version other than the default one, the
 * version. asString() joins them with ":" ("views.xml:main"), the form a field's @viewId holds.
 */
public class ViewKey extends MultiPartKey {

	private static final long serialVersionUID = 1L;

	public ViewKey(String viewFileName, String viewId, VersionNumber version) {
		super(":", viewFileName, viewId);
		if (version != null && !version.equals(VersionNumber.getDefaultVersion())) {
			appendPart(version.toString());
		}
	}

	/**
	 * @return whether the key has a version part (part 2)
	 */
	public boolean containsVersion() {
		return getPartCount() > 2;
	}
}
