package com.quatator.toolkit.action.tdf;

import com.quatator.shared.APException;
import com.quatator.toolkit.action.AbstractActionHandler;
import com.quatator.toolkit.data.ToolkitData;
import com.quatator.toolkit.data.ToolkitDataCollection;

import javax.servlet.http.HttpServletRequest;

/**
 * FieldHelperActionHandler adds field help elements to a field.
 *
 */

public class FieldHelperActionHandler extends AbstractActionHandler {

	
	@Override
	public String process(HttpServletRequest request, ToolkitData toolkitData, String artifactType, String path, String action) throws APException {
		String type = request.getParameter("type");
		// Checked before any change, because the type names the page, for example "balloon" gives
		// balloonFieldHelper.jsp.
		if (!isPageName(type)) {
			return "";
		}
		toolkitData.setBasePath(getPath(toolkitData, path));
		toolkitData.setCurrentIndex(addFieldHelper(toolkitData, path, type));
		
		return "toolkit/transactiondefinition/editor/" + type + "FieldHelper.jsp";
	}

	/*
	 * A page name must not leave the folder it is resolved in.
	 */
	private static boolean isPageName(String type) {
		return type != null && type.indexOf('/') < 0 && type.indexOf('\\') < 0 && !type.contains("..");
	}
	
	
	/**
	 * Add a field helper node of the given type; a balloon helper also gets default text.
	 * @param toolkitData
	 * @param path
	 * @param type
	 * @return the index of the new field helper
	 */
	private int addFieldHelper(ToolkitData toolkitData, String path, String type) {
		ToolkitDataCollection tkData = toolkitData.getToolkitDataCollection();
		int fieldHelperCount = tkData.getCount(path); 
		// The count before writing is the new helper's index, and it is returned as the current
		// index.
		tkData.setFieldValue(path  + "[" +  fieldHelperCount + "].@type",  fieldHelperCount, type);
		if (type.equals("balloon")) {
			// Only a balloon helper gets default text as its element value.
			tkData.setFieldValue(path  + "[" +  fieldHelperCount + "]",  fieldHelperCount, "Please enter balloon field helper text.");
		}
		return fieldHelperCount;		
	}
}
