package com.quatator.toolkit.action.behavior;

import com.quatator.shared.APException;
import com.quatator.toolkit.action.AbstractActionHandler;
import com.quatator.toolkit.data.ListBuilder;
import com.quatator.toolkit.data.SearchManager;
import com.quatator.toolkit.data.ToolkitData;
import com.quatator.toolkit.data.ToolkitDataCollection;
import com.quatator.toolkit.data.search.PageEntityListsData;

import javax.servlet.http.HttpServletRequest;

/**
 * The RefreshActionHandler adds or edits Refresh lists.
 */

public class RefreshActionHandler extends AbstractActionHandler {

	/**
	 * Process the refresh action for the behavior.
	 * @param request
	 * @param toolkitData
	 * @param artifactType
	 * @param path
	 * 			The parent path of refreshList node.
	 * @param action
	 * @throws APException
	 */
	@Override
	public String process(HttpServletRequest request, ToolkitData toolkitData, String artifactType, String path, String action) throws APException {
		String nextPage = "";
		String rawType = request.getParameter("type");
		String type = getBehaviorType(path, rawType);
		LOGGER.fine("Executing behavior for action = " + action + ", type = "
				+ type + " and path = " + path);
		
		// The refresh list index is written by addRefreshList and then reused to build newPath, so
		// newPath.@key is the key that was just seeded.
		if (action.equals("addRefreshList")) {
			int index = addRefreshList(toolkitData, path);
			// current path should be path to new refreshList node.
			String newPath = path + "["+ index +"]";
			toolkitData.setBasePath(newPath);
			toolkitData.setCurrentIndex(index);
			String pathToKey = newPath + ".@key";
			PageEntityListsData refreshDetails = ListBuilder.getPageEntityList(toolkitData, pathToKey, getProductId(), false);
			request.setAttribute("PAGEENTITYDATA", refreshDetails);
			nextPage = "toolkit/behaviors/palette/refreshList.jsp";
		} else if("refreshFor".equals(action)) {
			String newPath = path;
			// Hot field and field event paths need the key attribute appended
			if (path.contains("hotField") || path.contains("refreshListFieldEvent")) {
				newPath = path + ".@key";
			}
			PageEntityListsData pageEntityData = refreshPageEntityList(toolkitData, newPath, request);
			request.setAttribute("PAGEENTITYDATA", pageEntityData);
			nextPage = "toolkit/shared/pageEntityLists.jsp";
		} else if(action.equals("refreshXarcRulesList")) {
			// The rules come only from the library chosen in the request. No empty leading option
			// is added here, unlike the edit property dialog.
			toolkitData.setBasePath(path);
			setXarcRule(request, toolkitData);
			nextPage = "toolkit/behaviors/palette/properties/dialogRefreshRuleList.jsp";
		}

		return nextPage;
	}



	/*
	 * Set the XARC rule
	 */
	private void setXarcRule(HttpServletRequest request, ToolkitData toolkitData) {
		SearchManager searchManager = new SearchManager(toolkitData);
        String selectedRuleLibrary = request.getParameter("selectedRuleLibrary");

		String ruleLibraryOptions = searchManager.getXarcRulesForRuleLibrary(selectedRuleLibrary, "");
		request.setAttribute("RULELIBRARYOPTIONS", ruleLibraryOptions);
	}  

	/*
	 * Add a refresh list to the current behavior
	 */
	private int addRefreshList(ToolkitData toolkitData, String path) {
		ToolkitDataCollection tkDataCollection = toolkitData.getToolkitDataCollection();
		// The count before writing is the index of the new refresh list. The stored delimiter
		// defaults to "/".
		int refreshListCount = tkDataCollection.getCount(path);
		String delimiter = tkDataCollection.getFieldValue("delimiter", "/");
		tkDataCollection.setFieldValue(path + ".@key", refreshListCount, "*"+ delimiter + "*" + delimiter + "*" + delimiter + "*");
		return  refreshListCount;		
	}

	/**
	 * Refresh the display of the pageEntityList based on selections made for 
	 * Transactions, Pages, and PageElements
	 * @param toolkitData
	 * @param pathToPageEntityKey
	 * 			Path to key attribute of refreshList element. 
	 * @param request
	 * @return the refreshed page entity list data
	 */
	private PageEntityListsData refreshPageEntityList(ToolkitData toolkitData, String pathToPageEntityKey, HttpServletRequest request) {
		ToolkitDataCollection toolkitDataCollection = toolkitData.getToolkitDataCollection();
		String transactionValue = request.getParameter("transaction");
		String pageValue = request.getParameter("page");
		String pageElementValue = request.getParameter("pageElement");
		String fieldElementValue = request.getParameter("fieldElement");
		String transactionInversionValue = request.getParameter("transactionInversion");
		String pageInversionValue = request.getParameter("pageInversion");
		String pageElementInversionValue = request.getParameter("pageElementInversion");
		String fieldElementInversionValue = request.getParameter("fieldElementInversion");
		String delimiter = toolkitDataCollection.getFieldValue("delimiter", "/");

		// The key has four delimiter-separated segments: transaction, page, page element and field
		// element. Each segment is its inversion value followed by its selection, for example with
		// "/": inv1+t/inv2+p/inv3+pe/inv4+f.
		String key = transactionInversionValue + transactionValue + delimiter +
				pageInversionValue + pageValue + delimiter +
				pageElementInversionValue + pageElementValue + delimiter +
				fieldElementInversionValue + fieldElementValue;
		
		// The key is stored before the list is rebuilt, because getPageEntityList is given the key
		// path rather than the key.
		toolkitDataCollection.setFieldValue(pathToPageEntityKey, key);
		
		return ListBuilder.getPageEntityList(toolkitData, pathToPageEntityKey, getProductId(), false);

	}
}
