/*
 * Holds the printed option-list markup for each of the four levels of a compound key (transaction,
 * page, page element, field element), each paired with a printed inversion list, plus the key,
 * delimiter and key provider that the lists were built from. It is a plain bean with no logic of
 * its own; in the shown code PageEntityViewHelper.getPageEntityListData creates it and fills every
 * field in one pass.
 */
package com.quatator.toolkit.data.search;

import com.quatator.toolkit.data.CompoundKeyProvider;

public class PageEntityListsData {

	/**
	 * Markup from OptionListPrinter.print with the bare transaction id preselected; each level
	 * field pairs with the matching Inversion field, whose list has "!" or "" selected.
	 */
	private String transactions;
	private String transactionInversion;
	private String pages;
	private String pageInversion;
	private String pageElements;
	private String pageElementInversion;
	private String fieldElements;
	private String fieldElementInversion;
	/**
	 * The provider whose key was split into the four parts; key below is a copy of its getKey()
	 * taken when the lists were built.
	 */
	private CompoundKeyProvider compoundKeyProvider;
	private String delimiter;
	private String key;
	
	public String getTransactions() {
		return transactions;
	}
	public void setTransactions(String transactions) {
		this.transactions = transactions;
	}
	public String getPages() {
		return pages;
	}
	public void setPages(String pages) {
		this.pages = pages;
	}
	public String getPageElements() {
		return pageElements;
	}
	public void setPageElements(String pageElements) {
		this.pageElements = pageElements;
	}
	public String getFieldElements() {
		return fieldElements;
	}
	public void setFieldElements(String fieldElements) {
		this.fieldElements = fieldElements;
	}
	public String getTransactionInversion() {
		return transactionInversion;
	}
	public void setTransactionInversion(String transactionInversion) {
		this.transactionInversion = transactionInversion;
	}
	public String getPageInversion() {
		return pageInversion;
	}
	public void setPageInversion(String pageInversion) {
		this.pageInversion = pageInversion;
	}
	public String getPageElementInversion() {
		return pageElementInversion;
	}
	public void setPageElementInversion(String pageElementInversion) {
		this.pageElementInversion = pageElementInversion;
	}
	public String getFieldElementInversion() {
		return fieldElementInversion;
	}
	public void setFieldElementInversion(String fieldElementInversion) {
		this.fieldElementInversion = fieldElementInversion;
	}
	public CompoundKeyProvider getCompoundKeyProvider() {
		return compoundKeyProvider;
	}
	public void setCompoundKeyProvider(CompoundKeyProvider compoundKeyProvider) {
		this.compoundKeyProvider = compoundKeyProvider;
	}
	public String getDelimiter() {
		return delimiter;
	}
	public void setDelimiter(String delimiter) {
		this.delimiter = delimiter;
	}
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}

	
}
