package com.quatator.toolkit.data;

import com.quatator.trandef.provider.CompoundKey;

import java.io.Serializable;

/**
 * The <code>CompoundKeyProvider</code> is a data provider for a single key that consists of multiple parts.
 */
public class CompoundKeyProvider implements Serializable {

	private static final long serialVersionUID = -7359938682543864734L;

	protected CompoundKey compoundKey;
	protected String key;
	protected String delimiter;
	protected String transactionId;
	protected String pageId;
	protected String pageElementId;
	protected String fieldElementId;
	protected int partCount;

	/**
	 * Creates an empty key provider.
	 */
	public CompoundKeyProvider() {
	}

	/**
	 * Gets the key.
	 * 
	 * @return the key
	 */
	public String getKey() {
		return this.key;
	}

	/**
	 * Sets the key.
	 * 
	 * @param key
	 *            the key
	 */
	public void setKey(String key) {
		this.key = key;
		// The compound key is rebuilt only once both key and delimiter are non-null, so the two
		// setters can be called in either order.
		if (this.delimiter != null && this.key != null) {
			this.compoundKey = new CompoundKey(this.key, this.delimiter);
		}
	}

	/**
	 * Gets the delimiter.
	 * 
	 * @return the delimiter
	 */
	public String getDelimiter() {
		return this.delimiter;
	}

	/**
	 * Sets the delimiter.
	 * 
	 * @param delimiter
	 *            the delimiter
	 */
	public void setDelimiter(String delimiter) {
		this.delimiter = delimiter;
		if (this.delimiter != null && this.key != null) {
			this.compoundKey = new CompoundKey(this.key, this.delimiter);
		}
	}

	/**
	 * Sets the pageKey.
	 * 
	 * @param pageKey
	 *            the pageKey
	 */
	public void setPageId(String pageKey) {
		// This keeps the transaction id from the current compound key and replaces the rest. It
		// needs compoundKey to exist already, and it rewrites the key string to match.
		this.compoundKey = new CompoundKey(true, getTransactionId(), pageKey);
		this.pageId = pageKey;
		this.key = this.compoundKey.asString();
	}

	/**
	 * Gets the transaction.
	 * 
	 * @return the transactionId
	 */
	public String getTransactionId() {
		// This getter and the ones below refresh their cached field from compoundKey on every
		// call, so compoundKey must be set first.
		this.transactionId = this.compoundKey.getTransactionId();
		return this.transactionId;
	}

	/**
	 * Gets the pageId.
	 * 
	 * @return the pageId
	 */
	public String getPageId() {
		// A key with fewer than two parts gets page id "*". That call also rewrites key and
		// compoundKey.
		if (getPartCount() < 2)
			setPageId("*");
		this.pageId = this.compoundKey.getPageId();
		return this.pageId;
	}

	/**
	 * @return the pageElementId
	 */
	public String getPageElementId() {
		this.pageElementId = "";
		// A page element id exists only from the third part on. Otherwise the result is "".
		if (getPartCount() > 2) {
			this.pageElementId = this.compoundKey.getPageElementId();
		}
		return this.pageElementId;
	}

	/**
	 * @return the fieldElementId
	 */
	public String getFieldElementId() {
		this.fieldElementId = "";
		// A field element id exists only from the fourth part on. Otherwise the result is "".
		if (getPartCount() > 3) {
			this.fieldElementId = this.compoundKey.getFieldElementId();
		}
		return this.fieldElementId;
	}

	/**
	 * @return the partCount
	 */
	public int getPartCount() {
		this.partCount = this.compoundKey.getPartCount();
		return this.partCount;
	}
}
