/*
 * Static helpers that read values at a path in the ToolkitData's ToolkitDataCollection and turn
 * them into option-list data for pages. Most of them create their own SearchManager from the same
 * ToolkitData, ask it for option HTML, and either set the results as request attributes
 * (xarcListData, whenConnectors, listData, pageLibraryList, pageLibraryPages, viewResults) or
 * return them. No state is shared between calls. getPageEntityData walks the indexed entries under
 * a path and hands each one to getPageEntityList, and both time their work with PerfObject.
 */
package com.quatator.toolkit.data;

import com.quatator.html.optionutils.OptionList;
import com.quatator.html.optionutils.OptionListPrinter;
import com.quatator.toolkit.data.search.OptionListData;
import com.quatator.toolkit.data.search.PageEntityListsData;
import com.quatator.toolkit.data.search.PageEntityViewHelper;
import com.quatator.utils.PerfObject;
import com.quatator.utils.PerfObjectCollector;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

/**
 * Final class with a private constructor, so it is used only through its static methods.
 */
public final class ListBuilder {

	private ListBuilder() {

	}

	/**
	 * Populate a list of special connectors for XARC and instruction additions
	 *
	 * @param path
	 * @param toolkitData
	 * @param request
	 */
	public static void populateConnectorLists(String path, ToolkitData toolkitData, HttpServletRequest request) {

		SearchManager searchManager = new SearchManager(toolkitData);
		ToolkitDataCollection tkData = toolkitData.getToolkitDataCollection();
		OptionListData listData = new OptionListData();
		ArrayList<String> sources = new ArrayList<String>();
		ArrayList<String> targets = new ArrayList<String>();

		String type = request.getParameter("type");

		if ((type != null) && type.equalsIgnoreCase("XARC")) {

			// If the path already names xarcRules, the count is taken on the path itself;
			// otherwise ".xarcRules" is appended, so "rule[0]" is counted as "rule[0].xarcRules".
			String basePath = path;
			if (!path.contains("xarcRules")) {
				basePath = path + ".xarcRules";
			}

			int count = tkData.getCount(basePath);

			for (int i = 0; i < count; i++) {

				String ruleId = ""; 
				String ruleLibrary = "";
				
				// In this branch the index is not used, so every row reads the same @ruleId and
				// @ruleLibraryId from the path; only the else branch reads the i-th entry.
				if (path.contains("xarcRules")) {
					ruleId = tkData.getFieldValue(path + ".@ruleId", "");
					ruleLibrary = tkData.getFieldValue(path + ".@ruleLibraryId", "");
				} else {
					ruleId = tkData.getFieldValue(path + ".xarcRules[" + i + "].@ruleId", "");
					ruleLibrary = tkData.getFieldValue(path + ".xarcRules[" + i + "].@ruleLibraryId", "");
				}

				SearchResult<OptionList> searchResults = searchManager.getXarcLibrariesForProduct(ruleLibrary);
				// An empty library id falls back to the value of the first library returned, so
				// rules are looked up for a concrete library whenever any exist.
				if (ruleLibrary.equals("") && (searchResults.getRealResult().size() > 0)) {
					ruleLibrary = searchResults.getRealResult().get(0).getValue();
				}
				String ruleResults = searchManager.getXarcRulesForRuleLibrary(ruleLibrary, ruleId);

				String librariesResults = OptionListPrinter.print(ruleLibrary, "", searchResults.getRealResult());
				// Lists are filled by index, so row i pairs the library options with that
				// library's rule options; each rule list starts with an empty-valued "All Rules"
				// option.
				sources.add(i, librariesResults);
				targets.add(i, "<option value=\"\">All Rules</option>" + ruleResults);
			}
			listData.setSources(sources);
			listData.setTargets(targets);
			request.setAttribute("xarcListData", listData);
		}

		// This runs whatever the type parameter is, whenever the path contains "instruction". Each
		// when connector gets a leading space, so entries "and" and "or" give " and or".
		if (path.contains("instruction")) {
			String whenPath = path + ".when";
			StringBuffer buf = new StringBuffer();
			int whenLength = tkData.getCount(whenPath);
			String whenConnector;
			for (int i = 0; i < whenLength; i++) {
				whenConnector = " " + tkData.getFieldValue(whenPath + "[" + i + "].@connector", "");
				buf.append(whenConnector);
			}
			request.setAttribute("whenConnectors", buf.toString());

		}
	}

	public static void populateValuesOptionLists(String path, ToolkitData toolkitData, HttpServletRequest request) {

		String defaultSource = request.getParameter("defaultSource");
		String defaultTarget = request.getParameter("defaultTarget");
		String optionListPath = path + ".optionList";
		SearchManager searchManager = new SearchManager(toolkitData);
		ToolkitDataCollection tkData = toolkitData.getToolkitDataCollection();
		OptionListData listData = new OptionListData();
		ArrayList<String> types = new ArrayList<String>();
		ArrayList<String> sources = new ArrayList<String>();
		ArrayList<String> targets = new ArrayList<String>();

		int count = tkData.getCount(optionListPath);

		for (int i = 0; i < count; i++) {

			// The reader defaults to "xmlreader". Source and target fall back to the defaultSource
			// and defaultTarget request parameters, or to "" when those are absent.
			String typeValue = tkData.getFieldValue(optionListPath + "[" + i + "].@reader", "xmlreader");
			String sourceValue = tkData.getFieldValue(optionListPath + "[" + i + "].@source",
					(defaultSource != null) ? defaultSource : "");
			String targetValue = tkData.getFieldValue(optionListPath + "[" + i + "].@target",
					(defaultTarget != null) ? defaultTarget : "");
			String optionListSource = sourceValue;
			String optionListTarget = targetValue;

			// For a "custom" reader the stored source and target are used as they are; any other
			// reader has them resolved by SearchManager, and the target lookup also takes the
			// source.
			if (!"custom".equals(typeValue)) {
				optionListSource = searchManager.getOptionListSource(typeValue, sourceValue);
				optionListTarget = searchManager.getOptionListTarget(typeValue, sourceValue, targetValue);
			}

			types.add(i, typeValue);
			sources.add(i, optionListSource);
			targets.add(i, optionListTarget);

		}

		listData.setTypes(types);

		listData.setSources(sources);

		listData.setTargets(targets);

		request.setAttribute("listData", listData);
	}

	public static void populatePageLists(String path, ToolkitData toolkitData, String fileName,
			HttpServletRequest request) {

		// ".@id" has no path prefix, so it reads the id at the collection root; that id is passed
		// as the first argument of both page library lookups.
		String parentIdPath = ".@id";
		String idPath = path + ".@id";
		String fileNamePath = path + ".@fileName";
		String newFileName = fileName;
		String id = toolkitData.getToolkitDataCollection().getFieldValue(idPath, "");
		String parentId = toolkitData.getToolkitDataCollection().getFieldValue(parentIdPath, "");

		// A null fileName falls back to the @fileName attribute stored at the path.
		if (fileName == null) {

			newFileName = toolkitData.getToolkitDataCollection().getFieldValue(fileNamePath, "");
		}

		SearchManager searchManager = new SearchManager(toolkitData);
		String pageLibraryList = searchManager.getPageLibrariesForTransaction(parentId, newFileName);

		String pageLibraryPages = searchManager.getPageLibraryPagesForTransaction(parentId, newFileName, id);
		request.setAttribute("pageLibraryList", pageLibraryList);
		request.setAttribute("pageLibraryPages", pageLibraryPages);
	}

	public static void populateViewLists(String path, ToolkitData toolkitData, HttpServletRequest request, String selectedValue) {

		SearchManager searchManager = new SearchManager(toolkitData);
		String viewResults = searchManager.getViewsForField(selectedValue);
		request.setAttribute("viewResults", viewResults);
	}

	public static String setTargetListData(String type, ToolkitData toolkitData, String target) {

		SearchManager searchManager = new SearchManager(toolkitData);
		// The given target is passed as the source argument with an empty target, so the result is
		// the same as the list target built for that source.
		return searchManager.getOptionListTarget(type, target, "");
	}

	public static String getOptionListHTMLForPath(String path, ToolkitData toolkitData) {
		SearchManager searchManager = new SearchManager(toolkitData);
		return searchManager.getOptionListEntries(path);
	}
	

	public static ArrayList<PageEntityListsData> getPageEntityData(ToolkitData toolkitData, String path, String productId, boolean onlySelected) {
		PerfObject perfObject = PerfObjectCollector.startNew("GetPageEntityData");
		ArrayList<PageEntityListsData> pageEntityList = new ArrayList<PageEntityListsData>();

		ToolkitDataCollection toolkitDataCollection = toolkitData.getToolkitDataCollection();

		int pageEntityCount = toolkitDataCollection.getCount(path);

		for (int i = 0; i < pageEntityCount; i++) {

			StringBuffer buf = new StringBuffer();
			buf.append(path + "[" + i + "]");

			// Entries of refreshListFieldEvent are addressed by their key attribute, for example
			// "x.refreshListFieldEvent[2].@key"; other entries use the indexed element path.
			if (path.endsWith("refreshListFieldEvent")) {

				buf.append(".@key");
			}

			pageEntityList.add(getPageEntityList(toolkitData, buf.toString(), productId, onlySelected));
		}
		perfObject.stop();
		return pageEntityList;
	}

	public static PageEntityListsData getPageEntityList(ToolkitData toolkitData, String pathToPageEntityKey,
			String productId, boolean onlySelected) {
		PerfObject perf = PerfObjectCollector.startNew("pageEntityData");
		// Hot fields are detected by a substring of the path, and connectors are left out of their
		// list data.
		boolean isHotField = pathToPageEntityKey.contains("hotField");
		boolean includeConnectors = !isHotField;
		
		PageEntityViewHelper pageEntityView = new PageEntityViewHelper(productId, toolkitData.getToolkitDataCollection(), includeConnectors, onlySelected);
		PageEntityListsData pageEntityData = pageEntityView.getPageEntityListData(pathToPageEntityKey, isHotField);
		perf.stop();
		return pageEntityData;
	}
}
