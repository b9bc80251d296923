// Stand-in for the platform's SpecialFieldHelperFactory: tells whether a field id is a registered special field helper.
package com.quatator.widgets;

import com.quatator.utils.AppProperties;

public final class SpecialFieldHelperFactory {

	/** Setting listing the special field helper ids, comma separated. */
	static final String HELPERS_PROPERTY = "special_field_helpers";

	private SpecialFieldHelperFactory() {
	}

	/**
	 * @return whether fieldId is one of the ids in the setting special_field_helpers (none by
	 *         default); such fields do not stand for data points
	 */
	public static boolean isRegisteredSpecialFieldHelper(String fieldId) {
		String ids = AppProperties.getAppProperties().getProperty(HELPERS_PROPERTY);
		if (fieldId == null || ids == null) {
			return false;
		}
		for (String id : ids.split(",")) {
			if (id.trim().equals(fieldId)) {
				return true;
			}
		}
		return false;
	}
}
