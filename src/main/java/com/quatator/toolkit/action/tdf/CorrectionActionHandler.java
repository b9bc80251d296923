/*
 * Handles correction actions and returns the page to render. "addCorrection" appends a correction
 * entry whose @type comes from the request. "loadCorrectionDialog" takes the type from the
 * request, and "editCorrection" reads it from the stored entry; both turn that type into a page
 * file name under the corrections folder. The name is checked before the path is built, and a
 * rejected name returns an empty string after the base path has already been set.
 */
package com.quatator.toolkit.action.tdf;

import com.quatator.shared.APException;
import com.quatator.toolkit.action.AbstractActionHandler;
import com.quatator.toolkit.data.ToolkitData;
import com.quatator.toolkit.data.ToolkitDataCollection;

import javax.servlet.http.HttpServletRequest;

/**
 * The CorrectionActionHandler adds or edits corrections.
 */

public class CorrectionActionHandler extends AbstractActionHandler {

	@Override
	public String process(HttpServletRequest request, ToolkitData toolkitData, String artifactType, String path, String action) throws APException {
		String nextPage = "";
		ToolkitDataCollection tkData = toolkitData.getToolkitDataCollection();
		
		if (action.equals("addCorrection")) {
			// With two corrections already at path, the new one goes at path[2].
			int correctionCount = tkData.getCount(path);
			String type = request.getParameter("type");
			String indexedPath = path + "[" + Integer.toString(correctionCount) +"]";
			toolkitData.getToolkitDataCollection().setFieldValue(indexedPath + ".@type", type);
			toolkitData.setBasePath(indexedPath);
			nextPage = "toolkit/transactiondefinition/palette/corrections/correction.jsp";
		}
		else if (action.equals("loadCorrectionDialog")) {
			toolkitData.setBasePath(path);
			String type = request.getParameter("type");
			if (!isPageName(type)) {
				return nextPage;
			}
			request.setAttribute("TYPE", type);
			nextPage = "toolkit/transactiondefinition/palette/corrections/" + type + ".jsp";
		}
		else if (action.equals("editCorrection")) {
			toolkitData.setBasePath(path);
			// An entry with no stored @type yields the empty default.
			String type = tkData.getFieldValue(path + ".@type", "");
			if (!isPageName(type)) {
				return nextPage;
			}
			request.setAttribute("TYPE", type);
			nextPage = "toolkit/transactiondefinition/palette/corrections/" + type + ".jsp";
		}
		return nextPage;
	}

	/*
	 * A page name must not leave the folder it is resolved in.
	 */
	private static boolean isPageName(String type) {
		// Rejects any name containing a forward slash, a backslash or "..", so the built page
		// stays directly in the corrections folder.
		return type == null || (type.indexOf('/') < 0 && type.indexOf('\\') < 0 && !type.contains(".."));
	}
}
