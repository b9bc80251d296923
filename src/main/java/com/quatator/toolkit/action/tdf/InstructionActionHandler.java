package com.quatator.toolkit.action.tdf;

import com.quatator.shared.APException;
import com.quatator.toolkit.action.AbstractActionHandler;
import com.quatator.toolkit.data.ToolkitData;

import javax.servlet.http.HttpServletRequest;

/**
 * The InstructionActionHandler adds instruction elements.
 */

public class InstructionActionHandler extends AbstractActionHandler {


	@Override
	public String process(HttpServletRequest request, ToolkitData toolkitData, String artifactType, String path, String action) throws APException {
		String type = request.getParameter("type");
		// The type is not checked here because the page path is fixed.
		toolkitData.setBasePath(getPath(toolkitData, path));
		toolkitData.setCurrentIndex(addFieldElement(toolkitData, path, type));

		return "toolkit/transactiondefinition/editor/connectors/instruction.jsp";
	}

}
