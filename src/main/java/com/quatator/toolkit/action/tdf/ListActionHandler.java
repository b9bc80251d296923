/*
 * Handles list actions in the transaction definition editor. "addListField" and "addDynamicList"
 * only set the base path and pick a page. Any other action appends an option list under the given
 * path, using the request type as its reader. It then fills the request with value lists for the
 * option list page. getOptionListPath and addOptionList both count the existing option lists, so
 * they must run in that order, before anything adds one.
 */
package com.quatator.toolkit.action.tdf;

import com.quatator.shared.APException;
import com.quatator.toolkit.action.AbstractActionHandler;
import com.quatator.toolkit.data.ListBuilder;
import com.quatator.toolkit.data.ToolkitData;
import com.quatator.toolkit.data.ToolkitDataCollection;

import javax.servlet.http.HttpServletRequest;

/**
 * The ListActionHandler adds list elements.
 */

public class ListActionHandler extends AbstractActionHandler {

	/*
	 *  Process Action request related to tdf lists.
	 */
	@Override
	public String process(HttpServletRequest request, ToolkitData toolkitData, String artifactType, String path, String action) throws APException {
		
		String nextPage = "";
		if (action.equals("addListField")) {
			toolkitData.setBasePath(path);
			nextPage = "toolkit/transactiondefinition/editor/dynamicListFields.jsp";
		}
		else if(action.equals("addDynamicList")) {
			nextPage = "toolkit/transactiondefinition/editor/dynamicListTemplate.jsp";
			// A fixed base path is used here rather than the incoming path.
			toolkitData.setBasePath("dynamicListTemplate");
		}	
		else {
			String type = request.getParameter("type");
			// Taken before addOptionList adds the node, so the base path names the entry about to
			// be created: with two option lists it is path.optionList[2].
			toolkitData.setBasePath(getOptionListPath(toolkitData, path));
			toolkitData.setCurrentIndex(addOptionList(toolkitData, path, type));
			// Uses the parent path, not the new option list path.
			ListBuilder.populateValuesOptionLists(path, toolkitData, request);
			nextPage = "toolkit/transactiondefinition/palette/optionLists/optionList.jsp";
		}
		
		return nextPage;
	}

	/**
	 * Get the next path to an optionList.
	 * @param toolkitData
	 * @param path
	 * @return the indexed path of the next optionList
	 */
	private String getOptionListPath(ToolkitData toolkitData, String path) {
		// With three option lists under path, this returns path.optionList[3].
		String optionListPath = path  + ".optionList";
		int optionListCount = toolkitData.getToolkitDataCollection().getCount(optionListPath);
		optionListPath = optionListPath + "["+  optionListCount + "]";
		
		return optionListPath;
	}


	/*
	 * Add an option list node.
	 */
	private int addOptionList(ToolkitData toolkitData, String path, String type) {
		ToolkitDataCollection tkData = toolkitData.getToolkitDataCollection();
		int optionListCount = tkData.getCount(path  + ".optionList"); 
		// The reader comes from the request type, while source and target start empty for the user
		// to fill in.
		tkData.setFieldValue(path  + ".optionList[" +  optionListCount + "].@reader",  optionListCount, type);
		tkData.setFieldValue(path  + ".optionList[" +  optionListCount + "].@source",  optionListCount, "");
		tkData.setFieldValue(path  + ".optionList[" +  optionListCount + "].@target",  optionListCount, "");
		
		// Registers the new element at the same index the attributes were written to, and that
		// index is returned as the current index.
		tkData.addElement(path  + ".optionList",  optionListCount);
		return optionListCount;		
	}
	
}
