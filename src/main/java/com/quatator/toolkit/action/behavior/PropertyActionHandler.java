/*
 * Handles behavior property actions and returns the page to render, or an empty string for any
 * other action. An action starting with "alter" appends a new property node named by the behavior
 * type and makes it the current entry. "editProperty" points the base path at an existing property
 * and looks up its dialog page in the "propertyJSP" option list by the property's stored name.
 * When that page is xarcRules.jsp, the rule library options and rule options are put on the
 * request, with the library settled first because the rule list depends on it.
 */
package com.quatator.toolkit.action.behavior;

import com.quatator.html.optionutils.OptionList;
import com.quatator.html.optionutils.OptionListPrinter;
import com.quatator.shared.APException;
import com.quatator.toolkit.action.AbstractActionHandler;
import com.quatator.toolkit.data.SearchManager;
import com.quatator.toolkit.data.SearchResult;
import com.quatator.toolkit.data.ToolkitData;
import com.quatator.toolkit.data.ToolkitDataCollection;
import com.quatator.toolkit.data.ToolkitOptionListProvider;

import javax.servlet.http.HttpServletRequest;

/**
 * The PropertyActionHandler adds or edits properties for a behavior.
 */

public class PropertyActionHandler extends AbstractActionHandler {

	/**
	 * Leading-slash base folder for the edit pages; the "alter" branch returns a path without the
	 * leading slash.
	 */
	private static final String BEHAVIORS_BASE_DIR = "/toolkit/behaviors/";
	private static final String BEHAVIOR_PROPERTY_DIR = "/toolkit/behaviors/palette/properties/"; 
	/**
	 * Serves both as the request attribute name and as the option list name passed to
	 * ToolkitOptionListProvider, so both uses change together.
	 */
	private static final String PROPERTY_JSP_LIST = "propertyJSP";
	




		
	@Override
	public String process(HttpServletRequest request, ToolkitData toolkitData, String artifactType, String path, String action) throws APException {
		String nextPage = "";
		String rawType = request.getParameter("type");
		String type = getBehaviorType(path, rawType);
		LOGGER.fine("Executing behavior for action = " + action + ", type = "
				+ type + " and path = " + path);
		
		// Matches every action that begins with "alter", not just one exact name.
		if (action.startsWith("alter")) {
			toolkitData.setCurrentIndex(addProperty(toolkitData, path, type));
			nextPage = "toolkit/behaviors/palette/property.jsp";
		} else if(action.equals("editProperty")) {
			toolkitData.setBasePath(path);
			String propertyNextPage = getPropertyNextPage(toolkitData);
			request.setAttribute(PROPERTY_JSP_LIST, propertyNextPage);
			// The check ignores case, while the page comparisons below are exact, so
			// "XarcRules.jsp" would still load XARC data but fall through to loadPropertyRow.jsp.
			if ("xarcRules.jsp".equalsIgnoreCase(propertyNextPage)) {
				setXarcProperties(request, toolkitData);
			}
			if (propertyNextPage.equals("validation.jsp")) {
				nextPage = BEHAVIORS_BASE_DIR + "palette/properties/" + propertyNextPage;
			}
			else if (propertyNextPage.equals("correction.jsp")) {
				nextPage = BEHAVIORS_BASE_DIR + "palette/properties/corrections/" + propertyNextPage;
			}
			else {
				nextPage = BEHAVIORS_BASE_DIR + "palette/properties/loadPropertyRow.jsp";
			}
		}
		return nextPage;
	}

	/*
	 * Add a property node to the current behavior
	 */
	private int addProperty(ToolkitData toolkitData, String path, String type) {
		ToolkitDataCollection tkData = toolkitData.getToolkitDataCollection();
		// The existing count is the next free index: with two properties at path, the new one is
		// written at path[2] and 2 becomes the current index.
		int propertyCount = tkData.getCount(path);
		
		String newEntryPath = path + "[" + propertyCount + "]";
		tkData.setFieldValue(newEntryPath + ".@name", propertyCount, type);
		toolkitData.setBasePath(newEntryPath);

		return  propertyCount;		
	}
	
	/*
	 * Get the next page for update for this property. 
	 */
	private String getPropertyNextPage(final ToolkitData toolkitData) {
		// The stored @name holds the type written by addProperty and is the key into the
		// "propertyJSP" option list.
		String typePath = toolkitData.getBasePath() + ".@name";
		String typeValue = toolkitData.getToolkitDataCollection().getFieldValue(typePath, "");
		return ToolkitOptionListProvider.getOptionListValue(PROPERTY_JSP_LIST, typeValue);
	}
	
	
	/*
	 * Set XARC properties 
	 */
	private void setXarcProperties(HttpServletRequest request, ToolkitData toolkitData) {
		final String xarcPath = toolkitData.getBasePath() + ".xarcRules";
		final String ruleLibraryIdPath = xarcPath + ".@ruleLibraryId";

		SearchManager searchManager = new SearchManager(toolkitData);
		ToolkitDataCollection tkData = toolkitData.getToolkitDataCollection();

		String ruleLibraryId = tkData.getFieldValue(ruleLibraryIdPath, "");

		SearchResult<OptionList> searchResults = searchManager.getXarcLibrariesForProduct(ruleLibraryId);

		// With no library stored yet, the first search result is used as the default so the
		// library list shows a selection and the rule list has a library to load from.
		if (ruleLibraryId.equals("") && searchResults.getRealResult().size() > 0) {
			ruleLibraryId = searchResults.getRealResult().get(0).getValue();
		}

		String ruleLibrary = OptionListPrinter.print(ruleLibraryId, "", searchResults.getRealResult());

		// Runs after the default is chosen so the rule options belong to the same library that is
		// shown as selected.
		setXarcRule(request, toolkitData, ruleLibraryId);
		
		request.setAttribute("RULELIBRARY", ruleLibrary);
	}
	
	/*
	 * Set the XARC rule
	 */
	private void setXarcRule(HttpServletRequest request, ToolkitData toolkitData, String ruleLibraryId) {
		final String xarcPath = toolkitData.getBasePath() + ".xarcRules";
		final String ruleIdPath = xarcPath + ".@ruleId";

		SearchManager searchManager = new SearchManager(toolkitData);
		ToolkitDataCollection tkData = toolkitData.getToolkitDataCollection();

		String ruleId = tkData.getFieldValue(ruleIdPath, "");
		// The leading empty option lets the dialog show no rule selected; any stored @ruleId is
		// passed so it can be marked.
		String ruleLibraryOptions = "<option value=\"\"></option>" + searchManager.getXarcRulesForRuleLibrary(ruleLibraryId, ruleId);
		
		request.setAttribute("RULELIBRARYOPTIONS", ruleLibraryOptions);
	}	
}
