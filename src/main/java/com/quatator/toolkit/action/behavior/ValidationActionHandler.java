/*
 * Handles validation actions: "addValidation" appends an empty validation entry after the existing
 * ones, makes it the base path and returns the property page with PROPERTY_NAME set to
 * "validation". "loadValidationDialog" only sets the base path to the given entry and returns the
 * validation dialog; any other action returns an empty string.
 */
package com.quatator.toolkit.action.behavior;

import com.quatator.shared.APException;
import com.quatator.toolkit.action.AbstractActionHandler;
import com.quatator.toolkit.data.ToolkitData;
import com.quatator.toolkit.data.ToolkitDataCollection;

import javax.servlet.http.HttpServletRequest;

/**
 * The ValidationActionHandler adds or edits validations for behavior.
 */

public class ValidationActionHandler extends AbstractActionHandler {

		
	@Override
	public String process(HttpServletRequest request, ToolkitData toolkitData, String artifactType, String path, String action) throws APException {
		String nextPage = "";
		String rawType = request.getParameter("type");
		// The type is only used in the log line below.
		String type = getBehaviorType(path, rawType);
		LOGGER.fine("Executing behavior for action = " + action + ", type = " 
				+ type + " and path = " + path);
		ToolkitDataCollection tkData = toolkitData.getToolkitDataCollection();
		if (action.equals("addValidation")) {
			// The count is the next free index: with three validations the new entry is path[3].
			int validationCount = tkData.getCount(path);
			String newPath = path + "[" + Integer.toString(validationCount) +"]";
			// Gives the new entry an empty value before it becomes the base path that the property
			// page edits.
			toolkitData.getToolkitDataCollection().setFieldValue(newPath, "");
			toolkitData.setBasePath(newPath);
			request.setAttribute("PROPERTY_NAME", "validation");
			nextPage = "toolkit/behaviors/palette/property.jsp";
		}
		else if (action.equals("loadValidationDialog")) {
			toolkitData.setBasePath(path);
			nextPage = "toolkit/behaviors/palette/properties/validation.jsp";
		}
		return nextPage;
	}
}
