/*
 * Reads the "type" request parameter, appends a field element of that type under the given path
 * and returns the editor page named after the type. The type is checked first, so a rejected name
 * returns an empty string and changes neither the base path nor the data.
 */
package com.quatator.toolkit.action.tdf;

import com.quatator.shared.APException;
import com.quatator.toolkit.action.AbstractActionHandler;
import com.quatator.toolkit.data.ToolkitData;

import javax.servlet.http.HttpServletRequest;

/**
 * The FieldElementActionHandler adds field elements.
 */

public class FieldElementActionHandler extends AbstractActionHandler {

	
	@Override
	public String process(HttpServletRequest request, ToolkitData toolkitData, String artifactType, String path, String action) throws APException {
		String type = request.getParameter("type");
		if (!isPageName(type)) {
			return "";
		}
		toolkitData.setBasePath(getPath(toolkitData, path));
		// The new element's index becomes the current index for the editor page.
		toolkitData.setCurrentIndex(addFieldElement(toolkitData, path, type));
		
		return "toolkit/transactiondefinition/editor/" + type + ".jsp";
	}

	/*
	 * A page name must not leave the folder it is resolved in.
	 */
	private static boolean isPageName(String type) {
		// A missing type is rejected here, as is any name with a slash, a backslash or "..".
		return type != null && type.indexOf('/') < 0 && type.indexOf('\\') < 0 && !type.contains("..");
	}

}
