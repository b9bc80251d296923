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

}
