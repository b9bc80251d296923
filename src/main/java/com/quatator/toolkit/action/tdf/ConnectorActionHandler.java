package com.quatator.toolkit.action.tdf;

import com.quatator.shared.APException;
import com.quatator.toolkit.action.AbstractActionHandler;
import com.quatator.toolkit.data.ListBuilder;
import com.quatator.toolkit.data.ToolkitData;

import javax.servlet.http.HttpServletRequest;

/**
 * The ConnectorActionHandler adds or edits connectors.
 */

public class ConnectorActionHandler extends AbstractActionHandler {

	/*
	 * Process action related to tdf connector. 
	 */
	@Override
	public String process(HttpServletRequest request, ToolkitData toolkitData, String artifactType, String path, String action) throws APException {
		String nextPage = "";

		String type = request.getParameter("type");
		// Checked before any change, because the stored type later names the connector's menu and
		// palette pages, for example "XARC" gives XARC.jsp.
		if (!isPageName(type)) {
			return nextPage;
		}
		// The base path is set before the element is added, so populateConnectorLists below sees
		// it.
		toolkitData.setBasePath(getPath(toolkitData, path));
		
		if(action.equals("addConnectorXARCRule")) {
			addFieldElement(toolkitData, path, type);
			// An XARC rule connector always uses index 0, whatever addFieldElement returns.
			toolkitData.setCurrentIndex(0);
			request.setAttribute("listIndex", 0);
			ListBuilder.populateConnectorLists(toolkitData.getBasePath(), toolkitData, request);
			nextPage = "toolkit/transactiondefinition/palette/connectors/xarcRules.jsp";
		}
		else if(action.equals("addConnectorExecuteWhen")) {
			toolkitData.setCurrentIndex(addFieldElement(toolkitData, path, type));
			nextPage = "toolkit/transactiondefinition/palette/connectors/executeWhen.jsp";
		}
		else {
			toolkitData.setCurrentIndex(addFieldElement(toolkitData, path, type));
			nextPage = "toolkit/transactiondefinition/editor/connectors/connector.jsp";
		}

		return nextPage;
	}

	/*
	 * A page name must not leave the folder it is resolved in.
	 */
	private static boolean isPageName(String type) {
		return type != null && type.indexOf('/') < 0 && type.indexOf('\\') < 0 && !type.contains("..");
	}

}
