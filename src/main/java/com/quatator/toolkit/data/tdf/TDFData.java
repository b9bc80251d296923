/*
 * Carries the data for a page-details view: a list of PageDetails plus option strings for the
 * summary page, related transaction and work item assistant drop downs.
 * BeanBuilder.buildPageDetailsForRequest always sets the page list but fills the three option
 * strings only for the TDF artifact type, so for other types they stay null.
 */
package com.quatator.toolkit.data.tdf;

import java.util.List;

public class TDFData {
  private List<PageDetails> pageDetails;
  private String summaryPageList;
  private String relatedTransactionList;
  /**
   * buildPageDetailsForRequest does not set this field, so it keeps whatever a caller passes to
   * setArtifactType, or null.
   */
  private String artifactType;
  private String workItemAssistantList;

  public List<PageDetails> getPageDetails() {
    return pageDetails;
  }
  public void setPageDetails(List<PageDetails> details) {
    this.pageDetails = details;
  }
  public String getSummaryPageList() {
    return summaryPageList;
  }
  public void setSummaryPageList(String summaryPageList) {
    this.summaryPageList = summaryPageList;
  }
  public String getWorkItemAssistantList() {
    return workItemAssistantList;
  }
  public void setWorkItemAssistantList(String workItemAssistantList) {
    this.workItemAssistantList = workItemAssistantList;
  }
  public String getRelatedTransactionList() {
    return relatedTransactionList;
  }
  public void setRelatedTransactionList(String relatedTransactionList) {
    this.relatedTransactionList = relatedTransactionList;
  }
  public String getArtifactType() {
    return artifactType;
  }
  public void setArtifactType(String artifactType) {
    this.artifactType = artifactType;
  } 
}
