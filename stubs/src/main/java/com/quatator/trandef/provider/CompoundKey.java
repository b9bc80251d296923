// Stand-in for the platform's CompoundKey: the transaction/page/pageElement/field key of a transaction entity.
package com.quatator.trandef.provider;

import com.quatator.key.MultiPartKey;

/**
 * Parts 0 to 3 are the ids of the transaction, page, page element and field element; fewer parts
 * address a higher level. "*" and "!id" are ordinary part values here.
 */
public class CompoundKey extends MultiPartKey {

	private static final long serialVersionUID = 1L;

	/** The delimiter used when none is given. */
	public static final String DEFAULT_DELIMITER = "/";

	/** A key with no parts yet; see addPart. */
	public CompoundKey() {
		super(DEFAULT_DELIMITER);
	}

	/**
	 * @param key e.g. "tx/page/*"
	 * @param delimiter the separator in key; null means "/"
	 */
	public CompoundKey(String key, String delimiter) {
		super(delimiter == null ? DEFAULT_DELIMITER : delimiter,
				split(key, delimiter == null ? DEFAULT_DELIMITER : delimiter));
	}

	/**
	 * A two-part key of a page.
	 *
	 * @param ignored no effect in the stand-in: the ids are always taken as given
	 * @param transactionId part 0
	 * @param pageId part 1
	 */
	public CompoundKey(boolean ignored, String transactionId, String pageId) {
		super(DEFAULT_DELIMITER, transactionId, pageId);
	}

	/** Adds a part after the last one. */
	public void addPart(String part) {
		appendPart(part);
	}

	/**
	 * @return the number of parts
	 */
	public int numSubKeys() {
		return getPartCount();
	}

	public String getTransactionId() {
		return getPart(0);
	}

	public String getPageId() {
		return getPart(1);
	}

	public String getPageElementId() {
		return getPart(2);
	}

	public String getFieldElementId() {
		return getPart(3);
	}
}
