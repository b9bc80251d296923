package com.quatator.toolkit.action.behavior;

import com.quatator.shared.APException;
import com.quatator.toolkit.action.AbstractActionHandler;
import com.quatator.toolkit.data.ToolkitData;
import com.quatator.toolkit.data.ToolkitDataCollection;

import javax.servlet.http.HttpServletRequest;

/**
 * Helper class to handle correction events.
 * 
 */
public class CorrectionActionHandler extends AbstractActionHandler {

    /**
     * Handles the "addCorrection", "loadCorrectionDialog" and "loadAlterCorrection" action mappings.
     * @param request HttpServletRequest
     * @param toolkitData ToolkitData to handle this event.
     * @param artifactType the behavior type
     * @param path String path to target Field Element to add.
     * @param action the action_mapping value
     * @return forward jsp
     * @throws APException if there are any errors
     */
    @Override
    public String process(HttpServletRequest request, ToolkitData toolkitData, String artifactType, String path, String action) throws APException {
        String nextPage = "";
        final ToolkitDataCollection tkData = toolkitData.getToolkitDataCollection();
        String rawType = request.getParameter("type");
        String type = getBehaviorType (path, rawType);
        LOGGER.fine("Executing behavior for action = " + action + ", type = " + type + " and path = " + path );
        if (action.equals ("addCorrection")) {
            // Writing an empty value creates the correction at index count, after the existing
            // ones.
            int correctionCount = tkData.getCount(path);
            String newPath = path + "[" + Integer.toString(correctionCount) + "]";
            toolkitData.getToolkitDataCollection().setFieldValue(newPath, "");
            toolkitData.setBasePath(newPath);
            request.setAttribute("PROPERTY_NAME", "correction");
            nextPage = "toolkit/behaviors/palette/property.jsp";
        } else if (action.equals ("loadCorrectionDialog")) {
            toolkitData.setBasePath(path);
            nextPage = "toolkit/behaviors/palette/properties/corrections/correction.jsp";
        } else if (action.equals ("loadAlterCorrection")) {
            toolkitData.setBasePath(path);
            // The type becomes part of a file name, so names that could leave the corrections
            // folder produce no page ("").
            if (isRelativeName(type)) {
                nextPage= "toolkit/behaviors/palette/properties/corrections/" + type + ".jsp";
            }
        }
        return nextPage;
    }

    /**
     * Tells whether a name stays below the folder it is appended to.
     * @param name the name to check
     * @return true if the name has no parent references, back slashes or leading slash
     */
    private static boolean isRelativeName(String name) {
        return name == null || (!name.contains("..") && !name.contains("\\") && !name.startsWith("/"));
    }
}
