// Stand-in for the platform's ArrayHelper: array copies and read-only lists.
package com.quatator.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class ArrayHelper {

	private ArrayHelper() {
	}

	/**
	 * @return a shallow copy of the same runtime array type, or null for null
	 */
	public static Object[] clone(Object[] array) {
		return array == null ? null : array.clone();
	}

	/**
	 * @return an unmodifiable list of the elements, in order
	 */
	public static <T> List<T> createImmutableList(T[] array) {
		return Collections.unmodifiableList(new ArrayList<T>(Arrays.asList(array)));
	}
}
