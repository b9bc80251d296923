package com.quatator.toolkit.data.tdf;

import com.quatator.resource.ResourceType;
import com.quatator.toolkit.data.BehaviorsEntitySearchResult;
import com.quatator.toolkit.data.PageEntitySearchResult;
import com.quatator.toolkit.data.SearchManager;
import com.quatator.toolkit.data.SearchResult;
import com.quatator.toolkit.data.ToolkitData;
import com.quatator.toolkit.data.ToolkitDataCollection;
import com.quatator.toolkit.data.search.BehaviorEntitySearchData;
import com.quatator.toolkit.data.search.MoveDialogListData;
import com.quatator.toolkit.data.search.PageEntitySearchData;
import com.quatator.utils.PerfObject;
import com.quatator.utils.PerfObjectCollector;

import java.util.ArrayList;
import java.util.List;

/**
 * This class builds the various beans used for the TDF views.
 */
public final class BeanBuilder {

  /**
   * Prefix for indexed page paths, e.g. "page[2].@title" for the third page.
   */
  private static final String PATH_PREFIX     = "page[";

  /**
   * Static-only builder; the private constructor keeps it from being instantiated.
   */
  private BeanBuilder() {

  }

  /**
   *
   * @param path the supplied path
   * @param toolkitData the toolkit data
   * @return PageEntitySearchData
   */
  public static PageEntitySearchData populatePageSearchBean(String path, ToolkitData toolkitData) {
    // The product id is read from the root "@id"; an empty string is used when it is absent.
    ToolkitDataCollection toolkitDataCollection = toolkitData.getToolkitDataCollection();
    String product = toolkitDataCollection.getFieldValue(".@id", "");

    String pageId = toolkitDataCollection.getFieldValue(path + ".@id", "");
    PageEntitySearchData searchResults = new PageEntitySearchData();

    SearchResult<List<PageEntitySearchResult>> pageResults = new SearchManager(toolkitData).getTransactionsForPageLibraryPage(product, pageId);

    searchResults.setPageResults(pageResults.getRealResult());
    // The result list from the search must be non-null, because its size is taken here. The count
    // is stored as a string.
    searchResults.setPageResultsCount(Integer.toString(pageResults.getRealResult().size()));
    searchResults.setPageErrorMsg(pageResults.getErrorMsg());

    return searchResults;
  }

  /**
   *
   * @param path the path of the supplied field
   * @param toolkitData the toolkit data
   * @return BehaviorEntitySearchData
   */
  public static BehaviorEntitySearchData populateBehaviorSearchBean(String path, ToolkitData toolkitData) {
    BehaviorEntitySearchData searchResults = new BehaviorEntitySearchData();
    SearchManager searchManager = new SearchManager(toolkitData);
    // Behaviors and hot fields are two separate searches on the same SearchManager. Each count is
    // stored as a string of its list size.
    List<BehaviorsEntitySearchResult> behaviorResults = searchManager.getBehaviorsForPageEntity(path);
    searchResults.setBehaviorResults(behaviorResults);
    searchResults.setBehaviorResultsCount(Integer.toString(behaviorResults.size()));
    List<BehaviorsEntitySearchResult> hotFieldResults = searchManager.getHotFieldsForField(path);
    searchResults.setHotFieldResults(hotFieldResults);
    searchResults.setHotFieldResultsCount(Integer.toString(hotFieldResults.size()));

    return searchResults;
  }

   /**
   *
   * @param path the path of the supplied move field
   * @param toolkitData the toolkit data
   * @param moveType The type of the move dialog.
   * @return MoveDialogListData
   */
  public static MoveDialogListData populateMoveDialogBean(String path, ToolkitData toolkitData, String moveType) {
    MoveDialogListData moveDialogListData = new MoveDialogListData();
    moveDialogListData.setToolkitData(toolkitData);
    moveDialogListData.buildMoveDialogListData(path, moveType);
    return moveDialogListData;
  }

  /**
   *
   * @param artifactType - TDF or page fragment.
   * @param toolkitData the toolkit data
   * @return TDFData
   */
  public static TDFData buildPageDetailsForRequest(String artifactType, ToolkitData toolkitData){
    // Page details are always filled.
    TDFData pageData = new TDFData();
    pageData.setPageDetails(getPageDetails(toolkitData));
    // Only a TDF artifact gets the three option strings; for any other type they stay null on the
    // returned bean.
    if(ResourceType.TDF.getType().equals(artifactType)){
      /*The option lists are built only for the TDF type*/
      pageData.setRelatedTransactionList(getRelatedTransactionList(toolkitData));
      pageData.setSummaryPageList(getSummaryPageOptions(toolkitData));
      pageData.setWorkItemAssistantList(getWorkItemAssistantOptions(toolkitData));
    }
    return pageData;
  }

  /**
   * @param toolkitData the toolkit data
   * @return list of the pages with page type, deleted pages will be excluded
   */
  private static List<PageDetails> getPageDetails(ToolkitData toolkitData) {
    // Times the page scan. A thrown exception skips the stop call at the end.
    PerfObject perfObject = PerfObjectCollector.startNew("TDFBeanBuilder.getPageDetails");
    ArrayList<PageDetails> pageTitles = new ArrayList<PageDetails>();
    ToolkitDataCollection tkData = toolkitData.getToolkitDataCollection();
    int pageCount = tkData.getCount("page");
    for (int i = 0; i < pageCount; i++){
      PageDetails pageDetails = new PageDetails();
      String pageId = tkData.getFieldValue(PATH_PREFIX + i + "].@id", "");
      String pageType = tkData.getFieldValue(PATH_PREFIX + i + "].@type", "");
      String deleteState= tkData.getFieldValue(PATH_PREFIX + i + "].@delete", "");
      //Excluding deleted pages.
      if(deleteState.equals("true"))
        continue;
			// An imported page other than "dynamic" has its id replaced by the page library entry
			// title. That title then becomes the fallback display title below.
			if ("importPage".equals(pageType) && !"dynamic".equals(pageId)) {
				pageId = new SearchManager(toolkitData).getPageLibraryEntryTitle(pageId);
			}
      //Displaying New Import as the title for the "importPage" - pages who do not have the title.
      String title = "";
      // This test runs on the possibly replaced id, so a library title of "dynamic" also shows as
      // "New Import".
      if("importPage".equals(pageType) && "dynamic".equals(pageId)){
        title = "New Import";
      }
      else{
        //For other pages title will be set
        title = tkData.getFieldValue(PATH_PREFIX + i + "].@title", pageId);
      }
      pageDetails.setPageTitle(title);
      pageDetails.setPageType(pageType);
      pageTitles.add(pageDetails);
    }
    perfObject.stop();
    return pageTitles;
  }

  /**
   *
   * @param toolkitData the toolkit data
   * @return optionString for summary page drop down.
   */
  private static String getSummaryPageOptions(ToolkitData toolkitData) {
    ToolkitDataCollection tkData = toolkitData.getToolkitDataCollection();
    // An empty id is passed when the attribute is unset.
    String summaryPageId = tkData.getFieldValue("@summaryPageId", "");
    SearchResult<String> searchResult = new SearchManager(toolkitData).getSummaryPageListForTDF(summaryPageId);
    return searchResult.getRealResult();
  }


  /**
   *
   * @param toolkitData the toolkit data
   * @return optionString for work item assistant drop down.
   */
  private static String getWorkItemAssistantOptions(ToolkitData toolkitData) {
    ToolkitDataCollection tkData = toolkitData.getToolkitDataCollection();
    String workItemAssistantId = tkData.getFieldValue("@workItemAssistantId", "");
    SearchResult<String> searchResult = new SearchManager(toolkitData).getWorkItemAssistantList(workItemAssistantId);
    return searchResult.getRealResult();
  }

  /**
   *
   * @param toolkitData the toolkit data
   * @return string option for related transaction drop down
   */
  private static String getRelatedTransactionList(ToolkitData toolkitData) {
    ToolkitDataCollection tkData = toolkitData.getToolkitDataCollection();
    String relatedTransactionId = tkData.getFieldValue("@relatedTransactionId", "");
    // The stored related transaction id is passed straight to the search, empty when unset. The
    // search returns the option string directly, not wrapped in a SearchResult.
    return new SearchManager(toolkitData).getTransactionsForProduct(relatedTransactionId);
  }

   /**
   *
   * @param path the path of the supplied copy field
   * @param toolkitData the toolkit data
   *
   * @return MoveDialogListData - reusing this bean for copy dialog
   */
  public static Object populateCopyDialogBean(String path, ToolkitData toolkitData) {
    // Uses the same bean type as the move dialog, but the return type is declared as Object.
    MoveDialogListData moveDialogListData = new MoveDialogListData();
    moveDialogListData.setToolkitData(toolkitData);
    moveDialogListData.buildCopyFieldDialogListData(path);
    return moveDialogListData;
  }

}
