package com.quatator.toolkit.data.tdf;

/**
 * Title and type of one page of a transaction definition or page library, in document order.
 */
public class PageDetails {

	private String pageTitle;
	private String pageType;

	public String getPageTitle() {
		return pageTitle;
	}

	public void setPageTitle(String pageTitle) {
		this.pageTitle = pageTitle;
	}

	public String getPageType() {
		return pageType;
	}

	public void setPageType(String pageType) {
		this.pageType = pageType;
	}
}
