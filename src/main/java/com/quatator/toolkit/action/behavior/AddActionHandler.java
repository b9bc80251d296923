package com.quatator.toolkit.action.behavior;

import com.quatator.shared.APException;
import com.quatator.toolkit.action.AbstractActionHandler;
import com.quatator.toolkit.data.ListBuilder;
import com.quatator.toolkit.data.ToolkitData;
import com.quatator.toolkit.data.ToolkitDataCollection;
import com.quatator.toolkit.data.behavior.WhereData;
import com.quatator.toolkit.data.search.PageEntityListsData;
import com.quatator.utils.APDate;

import javax.servlet.http.HttpServletRequest;

/**
 * Handles the "addBehavior", "addHotfield", "addWhere", "addFor" and "addAdditionalFieldToShred" action mappings.
 * 
 */
public class AddActionHandler extends AbstractActionHandler {


    /**
     * Execute the add behavior action.
     * 
     * @param request
     *            HttpServletRequest
     * @param toolkitData
     *            behavior root to use
     * @param artifactType
     *            String the behavior type
     * @param path
     *            the path
     * @param action
     *            String. The action requested
     * @return forward to page
     * @throws APException
     *             if the jsp forward cannot be determined
     * 
     */
    @Override
    public String process(HttpServletRequest request, ToolkitData toolkitData, String artifactType, String path, String action)
        throws APException {

        String nextPage = "";
        // The type is used only for the log line below.
        String rawType = request.getParameter("type");
        String type = getBehaviorType (path, rawType);

        LOGGER.fine("Executing behavior for action = " + action + ", type = " + type + " and path = " + path );
        // An unrecognised action falls through and returns "".
        if(action.equals ("addBehavior")) {
            nextPage = addBehavior(request, toolkitData, path);
        } else if (action.equals ("addHotfield")) {
            nextPage = addHotField(request, toolkitData, path);
        } else if (action.equals ("addWhere")) {
            nextPage = addWhereClause(request, toolkitData, path);
        } else if (action.equals ("addFor")) {
            nextPage = addForClause(request, toolkitData, path);
        } else if (action.equals ("addAdditionalFieldToShred")) {
            nextPage = addAdditionalFieldToShred(request, toolkitData, path);
        }
        return nextPage;
    }

    /**
     * Adds an additional field to shred.
     * @param request HttpServletRequest
     * @param toolkitData ToolkitData
     * @param path the path
     * @return forward to
     */
    private String addAdditionalFieldToShred(HttpServletRequest request, ToolkitData toolkitData, String path) {
        // The new entry is placed at index count, after the existing entries, and becomes the
        // current index.
        toolkitData.setBasePath(path);
        ToolkitDataCollection tkData = toolkitData.getToolkitDataCollection();
        int additionalFieldCount = tkData.getCount(path);

        String newPath = path + "[" + Integer.toString(additionalFieldCount) + "]";

        String author = lookupAuthor(request);
        APDate today = new APDate();
        tkData.setFieldValue(newPath + ".@dateCreated", today.getStringDate(2));
        tkData.setFieldValue(newPath + ".@name", "New Field");
        tkData.setFieldValue(newPath + ".@author", author);

        toolkitData.setCurrentIndex(additionalFieldCount);
        return "toolkit/behaviors/editor/additionalFieldToShred.jsp";
    }

    /**
     * Adds a for clause.
     * @param request HttpServletRequest
     * @param toolkitData ToolkitData
     * @param path the path
     * @return forward to 
     */
    private String addForClause(HttpServletRequest request, ToolkitData toolkitData, String path) {
        ToolkitDataCollection tkDataCollection = toolkitData.getToolkitDataCollection();
        // A new for clause starts as four wildcards joined by the configured delimiter.
        int forCount = tkDataCollection.getCount(path);
        String delimiter = tkDataCollection.getFieldValue("delimiter", "/");
        tkDataCollection.setFieldValue(path, forCount,  "*" + delimiter + "*" + delimiter + "*" + delimiter + "*");

        String newPath = path + "[" + forCount + "]";
        // Base path and current index both point at the new entry before its page-entity list is
        // built and exposed as PAGEENTITYDATA.
        toolkitData.setBasePath(newPath);
        toolkitData.setCurrentIndex(forCount);

        final PageEntityListsData forDetails = ListBuilder.getPageEntityList(toolkitData, newPath, getProductId(), false);

        request.setAttribute("PAGEENTITYDATA", forDetails);
        return "toolkit/behaviors/palette/for.jsp";
    }

    /**
     * Adds a where clause.
     * @param request HttpServletRequest
     * @param toolkitData toolkitData
     * @param path the path
     * @return forward to
     */
    private String addWhereClause(HttpServletRequest request, ToolkitData toolkitData, String path) {
        ToolkitDataCollection tkData = toolkitData.getToolkitDataCollection();
        int whereCount = tkData.getCount(path);
        // Writing an empty name creates the where entry at index count, so getWhereData below
        // reads an entry that exists with default values.
        tkData.setFieldValue(path + ".@name", whereCount, "");
        String newPath = path + "[" + whereCount + "]";
        toolkitData.setBasePath(newPath);
        toolkitData.setCurrentIndex(whereCount);
        WhereData whereData = getWhereData(toolkitData, newPath);
        request.setAttribute("WHEREDATA", whereData);
        return "toolkit/behaviors/palette/where.jsp";
    }

    /**
     * Adds a hot field.
     * @param request HttpServletRequest
     * @param toolkitData toolkitData of behavior root
     * @param path the behavior root
     * @return forward to
     */
    private String addHotField(HttpServletRequest request, ToolkitData toolkitData, String path) {
        ToolkitDataCollection tkData = toolkitData.getToolkitDataCollection();
        // The index comes from the "hotField" count, and the wildcard key is written at that
        // index.
        int hotFieldCount = tkData.getCount("hotField");
        tkData.setFieldValue("hotField.@key", hotFieldCount, "*/*/*/*");

        String newPath = path + "[" + hotFieldCount + "]";

        String author = lookupAuthor(request);
        APDate today = new APDate();
        tkData.setFieldValue(newPath + ".@dateCreated", today.getStringDate(2));
        tkData.setFieldValue(newPath + ".@author", author);

        toolkitData.setBasePath(newPath);

        toolkitData.setCurrentIndex(hotFieldCount);

        // The key is read back through getHotfieldKey so the page receives it split by the
        // configured delimiter.
        request.setAttribute("HOTFIELDKEY", getHotfieldKey(toolkitData, newPath + ".@key"));

        return "toolkit/behaviors/editor/hotfield.jsp";
    }
    
    /**
     * Adds a behavior.
     * @param request HttpServletRequest, used to look up the author
     * @param toolkitData toolkitData of behavior root
     * @param path the path to the behavior root
     * @return forward to
     */
    private String addBehavior(HttpServletRequest request, ToolkitData toolkitData, String path) {
        // The author is looked up before any data changes. On lookup failure it is "".
        String author = lookupAuthor(request);
        toolkitData.setBasePath(path);

        ToolkitDataCollection tkData = toolkitData.getToolkitDataCollection();
        // The new behavior goes at index count, after the existing behaviors.
        int behaviorCount = tkData.getCount("behavior");

        APDate today = new APDate();
        tkData.setFieldValue("behavior.@dateCreated", behaviorCount, today.getStringDate(2));
        tkData.setFieldValue("behavior.@author", behaviorCount, author);
        // A placeholder id derived from the index, e.g. the third behavior gets "newId[2]".
        tkData.setFieldValue("behavior.@id", behaviorCount, "newId[" + behaviorCount + "]");
        // A new behavior starts with one "include" action and one all-wildcard for clause.
        tkData.setFieldValue("behavior.do[0].@action", behaviorCount, "include");
        tkData.setFieldValue("behavior.for[0]", behaviorCount, "*/*/*/*");

        toolkitData.setCurrentIndex(behaviorCount);


        return "toolkit/behaviors/editor/behavior.jsp";
    }


}
