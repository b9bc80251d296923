package com.quatator.toolkit.action.behavior;

import com.quatator.shared.APException;
import com.quatator.toolkit.action.AbstractActionHandler;
import com.quatator.toolkit.data.CompoundKeyProvider;
import com.quatator.toolkit.data.ListBuilder;
import com.quatator.toolkit.data.ToolkitData;
import com.quatator.toolkit.data.ToolkitDataCollection;
import com.quatator.toolkit.data.behavior.WhereData;
import com.quatator.toolkit.data.search.PageEntityListsData;
import com.quatator.toolkit.data.search.PageEntityViewHelper;
import com.quatator.utils.PerfObject;
import com.quatator.utils.PerfObjectCollector;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * Handles the "loadEntry", "loadMenu", "loadPalette" and "loadCopyDialog" action mappings.
 * 
 */
public class LoadActionHandler extends AbstractActionHandler {

    private static final String LOAD_ENTRY = "loadEntry";
    private static final String MENU_BASE_PATH = "toolkit/behaviors/menu/";

    /**
     * Executes the behavior load action.
     * @param request HttpServletRequest
     * @param toolkitData ToolkitData
     * @param artifactType the behavior type
     * @param path the path
     * @param action the mapping of the action
     * @return the jsp to be forwarded
     * @throws APException if there are any errors
     */
    @Override
    public String process(HttpServletRequest request, ToolkitData toolkitData, String artifactType, String path, String action)
        throws APException {
        String nextPage = "";
        // Every action starts with the base path set to path; loadCopyDialog then replaces it.
        toolkitData.setBasePath(path);
        String rawType = request.getParameter("type");
        String type = getBehaviorType (path, rawType);

        LOGGER.fine("Executing behavior for action = " + action + ", type = " + type + " and path = " + path );
        if (action.equals (LOAD_ENTRY)) {
            nextPage = loadEntry(request, toolkitData, path);
        } else if (action.equals ("loadMenu")) {
            nextPage = loadMenu(path, type);
        } else if (action.equals ("loadPalette")) {
            nextPage = loadPalette(request, toolkitData, path, type);
        }else if (action.equals ("loadCopyDialog")) {
            ToolkitDataCollection tkData = toolkitData.getToolkitDataCollection();
            // The index is the count minus entries flagged delete="true". For example, 5 entries
            // with 2 deleted give index 3.
            int count = tkData.getCount(artifactType);
            int index = count;
            for(int i = 0; i < count; i++) {
                String deleted = tkData.getAttributeText(artifactType + "[" + i + "]", "delete");
                if ("true".equals(deleted)) {
                     index--;
                }
            }
            String basepath = artifactType + "[" + index + "]";
            toolkitData.setBasePath(basepath);
            nextPage = "toolkit/behaviors/copy/copyBehavior.jsp";
        }

        return nextPage;
    }

    /**
     * Loads a behavior palette.
     * @param request HttpServletRequest
     * @param toolkitData ToolkitData
     * @param path the path of the behavior
     * @param type the type of palette
     * @return the jsp to forward to
     */
    private String loadPalette(HttpServletRequest request, ToolkitData toolkitData, String path, String type) {
        String nextPage = "";
        // The "palette" type and additionalFieldToShred paths share the default palette, and
        // neither sets the list attributes.
        if("palette".equals(type) || path.contains("additionalFieldToShred")) {
            nextPage = "toolkit/shared/palette/default.jsp";

        } else {
            List<PageEntityListsData> pageEntityList = null;
            // Hot fields get both their key list and refresh event list. All other paths get
            // for-clause data plus where preconditions.
            if(path.contains("hotField")) {
                final PageEntityListsData hotfieldDetails = ListBuilder.getPageEntityList(toolkitData, path + ".@key", getProductId(), false);
                pageEntityList = ListBuilder.getPageEntityData(toolkitData, path + ".refreshListFieldEvent", this.getProductId(), false);
                request.setAttribute("HOTFIELDDETAILS", hotfieldDetails);
            } else {
                final PerfObject perf = PerfObjectCollector.startNew("pageEntityData_loadpalette");
                pageEntityList= ListBuilder.getPageEntityData(toolkitData, path + ".for", this.getProductId(), true);

                List<WhereData> whereList = getWhereDataList(toolkitData, path + ".where.preCondition");
                request.setAttribute("WHEREDATALIST", whereList);
                perf.stop();
            }
            request.setAttribute("PAGEENTITYLIST", pageEntityList);
            // A type that could leave the palette folder yields "" even though the attributes are
            // already set.
            if (isRelativeName(type)) {
                nextPage = "toolkit/behaviors/palette/" + type + ".jsp";
            }
        }

        return nextPage;
    }

    /**
     * Loads a behavior menu.
     * @param path the path of the behavior root
     * @param type the type of menu
     * @return the jsp to be forwarded to
     */
    private String loadMenu(String path, String type) {
        String nextPage = "";
        if(path.contains("behavior") && LOAD_ENTRY.equalsIgnoreCase(type)) {
            nextPage = MENU_BASE_PATH + type + "Behaviors.jsp";
        } else if (path.contains("additionalFieldToShred") && LOAD_ENTRY.equalsIgnoreCase(type)) {
            nextPage = MENU_BASE_PATH + type + "AdditionalFieldToShred.jsp";
        } else if (path.contains("hotField") && LOAD_ENTRY.equalsIgnoreCase(type)) {
            nextPage = MENU_BASE_PATH + type + "Hotfields.jsp";
        } else if (isRelativeName(type)) {
            nextPage = MENU_BASE_PATH + type + ".jsp";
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

    /**
     * Loads the behavior browser.
     * @param request HttpServletRequest
     * @param toolkitData ToolkitData
     * @param path the path to the behavior browser
     * @return the jsp to be forwarded to
     */
    private String loadEntry(HttpServletRequest request, ToolkitData toolkitData, String path) {
        String nextPage = "";
        // Any path that names neither behaviors nor additionalFieldToShred is treated as a hot
        // field list.
        if(path.contains("behavior")) {
            nextPage = "toolkit/behaviors/editor/loadBehaviors.jsp";
        } else if (path.contains("additionalFieldToShred")){
            toolkitData.setBasePath(path);
            nextPage = "toolkit/behaviors/editor/loadAdditionalFieldToShred.jsp";
        } else {
            List<CompoundKeyProvider> compoundKeys = getHotFieldKeys(toolkitData, path);
            updateHotfieldPageTitles(compoundKeys, toolkitData.getToolkitDataCollection());
            request.setAttribute("HOTFIELDKEYS", compoundKeys);
            nextPage = "toolkit/behaviors/editor/loadHotfields.jsp";
        }
        return nextPage;    }


    /**
     * Gets the page titles for each hotfield.
     * @param keys the CompoundKeyProviders of the behavior root
     * @param toolkitDataCollection the toolkit data collection
     * @return a list of CompoundKeyProvider objects
     */
    private List<CompoundKeyProvider> updateHotfieldPageTitles(List<CompoundKeyProvider> keys, ToolkitDataCollection toolkitDataCollection) {
        final PerfObject perf = PerfObjectCollector.startNew("updateHotfieldPageTitles");
        final PageEntityViewHelper pageEntityView = new PageEntityViewHelper(getProductId(), toolkitDataCollection, false, true);
        for(int i = 0; i < keys.size(); i++) {
            CompoundKeyProvider keyProvider = keys.get(i);
            pageEntityView.setPageEntityEditorData(keyProvider);
        }
        perf.stop();
        return keys;
    }

}
