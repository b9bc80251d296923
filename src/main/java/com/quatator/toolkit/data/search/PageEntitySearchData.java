package com.quatator.toolkit.data.search;

import com.quatator.toolkit.data.PageEntitySearchResult;

import java.util.List;

/**
 * Results of two separate searches. Field results cover field entities; page results cover
 * transactions, pages and page elements. Each side keeps its own list, count and error message.
 */
public class PageEntitySearchData {

	private List<PageEntitySearchResult> fieldResults;
	private List<PageEntitySearchResult> pageResults;
	/**
	 * Counts are kept as Strings and are set independently of the lists. Nothing here keeps a
	 * count in step with its list's size.
	 */
	private String pageResultsCount;
	private String fieldResultsCount;
	/**
	 * Each side has its own error message, so one side's message can be set while the other side
	 * still carries results.
	 */
	private String pageErrorMsg;
	private String fieldErrorMsg;
	
	public List<PageEntitySearchResult> getFieldResults() {
		return fieldResults;
	}
	public void setFieldResults(List<PageEntitySearchResult> fieldResults) {
		this.fieldResults = fieldResults;
	}
	public List<PageEntitySearchResult> getPageResults() {
		return pageResults;
	}
	public void setPageResults(List<PageEntitySearchResult> pageResults) {
		this.pageResults = pageResults;
	}
	
	/**
	 * Retrieve count of results of transaction, page, and page element entity search.
	 * @return the page results count
	 */
	public String getPageResultsCount() {
		return pageResultsCount;
	}
	
	/**
	 * Retrieve count of results of field entity search.
	 * @return the field results count
	 */
	public String getFieldResultsCount() {
		return fieldResultsCount;
	}
	/**
	 * Sets the count of results for field entities.
	 * @param fieldResultsCount
	 */
	public void setFieldResultsCount(String fieldResultsCount) {
		this.fieldResultsCount = fieldResultsCount;
	}
	/**
	 * Sets the count of results for transaction, page, and page element entities.
	 * @param pageResultsCount
	 */
	public void setPageResultsCount(String pageResultsCount) {
		this.pageResultsCount = pageResultsCount;
	}
	
	/**
	 * @return the pageErrorMsg
	 */
	public String getPageErrorMsg() {
		return pageErrorMsg;
	}
	/**
	 * @param pageErrMsg the pageErrorMsg to set
	 */
	public void setPageErrorMsg(String pageErrMsg) {
		this.pageErrorMsg = pageErrMsg;
	}
	/**
	 * @return the fieldErrorMsg
	 */
	public String getFieldErrorMsg() {
		return fieldErrorMsg;
	}
	/**
	 * @param fieldErrorMsg the fieldErrorMsg to set
	 */
	public void setFieldErrorMsg(String fieldErrorMsg) {
		this.fieldErrorMsg = fieldErrorMsg;
	}

	
}
