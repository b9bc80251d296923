// Stand-in for the platform's IndexManager: helpers for the index arrays of data collection paths.
package com.quatator.data;

public final class IndexManager {

	private IndexManager() {
	}

	/**
	 * @param ids an index array, or null
	 * @param index the index for one more step
	 * @return a new array: ids followed by index (ids is not changed)
	 */
	public static int[] appendToIdArray(int[] ids, int index) {
		int length = ids == null ? 0 : ids.length;
		int[] result = new int[length + 1];
		if (ids != null) {
			System.arraycopy(ids, 0, result, 0, length);
		}
		result[length] = index;
		return result;
	}
}
