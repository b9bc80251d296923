/*
 * Rebuilds the option data a palette or move dialog asks for after a value is picked in one of its
 * lists. Each action reads its selection from a request parameter, puts the rebuilt data on the
 * request and returns the JSP that renders it. An unknown action returns "".
 */
package com.quatator.toolkit.action.tdf;

import com.quatator.shared.APException;
import com.quatator.toolkit.action.AbstractActionHandler;
import com.quatator.toolkit.data.ListBuilder;
import com.quatator.toolkit.data.SearchManager;
import com.quatator.toolkit.data.ToolkitData;
import com.quatator.toolkit.data.ToolkitOptionListProvider;
import com.quatator.toolkit.data.search.MoveDialogListData;

import javax.servlet.http.HttpServletRequest;

/**
 * This class processes all the action that are triggered from the various option lists.
 */
public class RefreshActionHandler extends AbstractActionHandler {

   @Override
   public String process(HttpServletRequest request, ToolkitData toolkitData, String artifactType, String path, String action) throws APException {
      String nextPage = "";
      if (action.equals("refreshList")) {
         toolkitData.setBasePath(path);            
         String selectedValue = request.getParameter("selectedValue");            
         // The list's stored "@reader" attribute picks how the target list is built, defaulting to
         // "xmlreader".
         String listType = toolkitData.getToolkitDataCollection().getFieldValue(path + ".@reader", "xmlreader");
         String targetListData = ListBuilder.setTargetListData(listType, toolkitData, selectedValue);
         request.setAttribute("TARGETLISTDATA", targetListData);            
         nextPage = "toolkit/transactiondefinition/palette/optionLists/refreshList.jsp";
      }
      else if (action.equals("refreshMoveDialogList")) {
         String moveDialogType = request.getParameter("moveDialogType");
         // The dialog type is mapped to a move type through the "moveElementTypes" option list.
         // This branch leaves the base path unchanged and builds a new list bean bound to the
         // toolkit data.
         String moveType = ToolkitOptionListProvider.getOptionListValue("moveElementTypes", moveDialogType);
         MoveDialogListData moveDialogListData = new MoveDialogListData();
         moveDialogListData.setToolkitData(toolkitData);
         moveDialogListData.buildMoveRefreshListData(path, moveType);
         request.setAttribute("moveData", moveDialogListData); 
         nextPage = "toolkit/transactiondefinition/move/dialogRefreshLists.jsp";
      }
         
      else if (action.equals("refreshTDFList")) {
         toolkitData.setBasePath(path);
         String selectedPageLibrary = request.getParameter("selectedPageLibrary");
         ListBuilder.populatePageLists(toolkitData.getBasePath(), toolkitData, selectedPageLibrary, request);
         nextPage = "toolkit/transactiondefinition/palette/optionLists/tdfRefreshList.jsp";            
      }
      else if (action.equals("refreshXarcRulesList")) {
         toolkitData.setBasePath(path);
         String selectedRuleLibrary = request.getParameter("selectedRuleLibrary");
         SearchManager searchManager = new SearchManager(toolkitData);
         String ruleResults = searchManager.getXarcRulesForRuleLibrary(selectedRuleLibrary, "");
         // An empty-valued "All Rules" option is placed before the rules found for the chosen
         // library, so the list always offers a no-filter choice.
         String targetListData = "<option value=\"\">All Rules</option>" + ruleResults;
         request.setAttribute("TARGETLISTDATA", targetListData);         
         nextPage = "toolkit/transactiondefinition/palette/optionLists/refreshList.jsp";            
      }
      return nextPage;
   }
}
