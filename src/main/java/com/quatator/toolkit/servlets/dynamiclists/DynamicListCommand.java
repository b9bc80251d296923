/*
 * Handles toolkit requests for dynamic-list artifacts, mapping the action to a page path or
 * writing JSON straight to the response. execute sets baseDir, calls initCommand, and stores the
 * path parameter as the base path before it branches. Add actions put new templates or fields into
 * the shared data collection and record the new index as the current index in toolkitData.
 * updateDataOnLoad sorts loaded data and checks the template's field entries. Unhandled actions
 * fall through to ToolkitCommand.
 */
package com.quatator.toolkit.servlets.dynamiclists;

import com.quatator.logging.ExceptionLogger;
import com.quatator.toolkit.data.SearchManager;
import com.quatator.toolkit.data.ToolkitDataCollection;
import com.quatator.toolkit.data.search.PageEntitySearchData;
import com.quatator.toolkit.servlets.ToolkitActionHelper;
import com.quatator.toolkit.servlets.ToolkitCommand;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Manages the Screens for Dynamic List management
 */
public class DynamicListCommand extends ToolkitCommand {
    
	/**
	 * Assigned to the inherited baseDir before initCommand on every execute call.
	 */
	private static final String DYNAMIC_LIST_BASE_DIR = "/toolkit/dynamiclists/";

    /**
     * Returned as the same static array on every call to getEmptyValueElements.
     */
    private static final String[] EMPTY_VALUE_ELEMENTS = new String[] { "field" };
    
    //----------------------------------------------------------------------------
    // Type of nodes that will appear underneath the dynamicList main page
    //----------------------------------------------------------------------------
    private static final String DYNAMIC_LIST_TYPES = "dynamicListTemplate";
    
    //----------------------------------------------------------------------------
    // Constructor
    //----------------------------------------------------------------------------
    public DynamicListCommand(String artifactId, String productId,
    		String rootElementName) {
    	super(artifactId, productId, rootElementName);
    }

    /**
     * This Command pattern performs all processing loading the request with
     * the data it will need to generate a rendered jsp page.
     *
     * @param request
     *            the request with POST information
     * @param response
     *            the response to which information can be returned
     *
     * @return The jsp path to render with the results of this processing.
     */
    @Override
    public String execute(final HttpServletRequest request,
            final HttpServletResponse response) {
    	
    	baseDir = DYNAMIC_LIST_BASE_DIR;
    	initCommand(request, response);
    	String nextPage = "toolkit/toolkitShell.jsp";  // default
        
        String path = request.getParameter("path");
                
        // The base path is taken from the request for every action. The addDynamicList branch and
        // the fallback branch overwrite it afterwards.
        toolkitData.setBasePath(path);
        
        // The menu and palette pages are the template's, with or without a path.
        String page = DYNAMIC_LIST_TYPES;
        
        if (action.equals("loadEntry")) {
        	nextPage = "toolkit/dynamiclists/editor/loadDynamicListTemplate.jsp";
        } else if (action.equals("loadMenu")) {
        	nextPage = "toolkit/dynamiclists/menu/" + page + ".jsp";
        } else if (action.equals("loadPalette")) {
        	if (path != null) {
        		// The lookup happens only when a path is supplied.
        		final PageEntitySearchData viewData = populateSearchBean(path);
                request.setAttribute("pageData", viewData);
        	}        	       	
        	nextPage = "toolkit/dynamiclists/palette/" + page + ".jsp";
        } else if (action.equals("addListField")) {
        	// The index of the field appended at path becomes the current index for the fields
        	// editor.
        	toolkitData.setCurrentIndex(addListField(path));
        	nextPage = "toolkit/dynamiclists/editor/dynamicListFields.jsp";
        } else if (action.equals("addDynamicList")) {
            nextPage = "toolkit/dynamiclists/editor/" + DYNAMIC_LIST_TYPES + ".jsp";
        	// The new template's index becomes current, and the base path is moved to the template
        	// node.
        	toolkitData.setCurrentIndex(addDynamicList(path));
        	toolkitData.setBasePath(DYNAMIC_LIST_TYPES);
        } else if (action.equals("loadSearch")) {
            nextPage = "toolkit/shared/search/search.jsp";  	
        } else if (action.equals("searchItems")) {
            // Writes search results to the response and returns the marker JSON. IOException is
            // logged only.
            String searchResults = createSearchContents();

            PrintWriter pw = null;
            try {
                pw = response.getWriter();
                pw.print(searchResults);
            } catch (IOException e) {
                ExceptionLogger.log(e, this.getClass(), "execute");
            }
            nextPage = "JSON";
        } else if ("autoFieldValue".equals(action)) {
        	// Builds a SearchManager without toolkitData and searches the fields for the product
        	// of the current artifact. The result is printed as JSON text.
        	SearchManager search = new SearchManager();
        	String items = search.searchFieldsForDynamicList(toolkitData.getArtifact().getProduct(),
					"");
        	PrintWriter pw = null;
            try {
                pw = response.getWriter();
                pw.print(items);
            } catch (IOException e) {
                ExceptionLogger.log(e, this.getClass(), "execute");
            }
            nextPage = "JSON";
        } else {
            // Other actions go to ToolkitCommand, and the base path is then reset to the template
            // node.
            nextPage = super.execute(request, response);
            toolkitData.setBasePath(DYNAMIC_LIST_TYPES);
        }
        
        return nextPage;
    }

    //----------------------------------------------------------------------------
    // The following methods deal with adding dynamic lists and their fields
    //----------------------------------------------------------------------------

    private int addDynamicList(String path) {
    	
    	ToolkitDataCollection tkData = toolkitData.getToolkitDataCollection();
    	
    	// The number of existing templates is the index of the new one. With one template present,
    	// the new template fills index 1, and 1 is returned.
    	int dynamicListCount = tkData.getCount(DYNAMIC_LIST_TYPES);

    	// The generated UID is stored as both the id and the initial title, so a new template
    	// shows its id until it is renamed.
    	String guid = tkData.generateUID();
    	
    	tkData.setFieldValue(DYNAMIC_LIST_TYPES + ".@id", dynamicListCount, guid);
    	tkData.setFieldValue(DYNAMIC_LIST_TYPES + ".@title", dynamicListCount, guid);
    	tkData.setFieldValue(DYNAMIC_LIST_TYPES + ".groupId", dynamicListCount, "Group Id");
    	tkData.setFieldValue(DYNAMIC_LIST_TYPES + ".returnValueId", dynamicListCount, "Return field Id");
    	// Seeds one field at position 0 with type formatInfo and value "-", so every new template
    	// starts with one field entry.
    	tkData.setFieldValue(DYNAMIC_LIST_TYPES + ".field[0].@type", dynamicListCount, "formatInfo");
    	tkData.setFieldValue(DYNAMIC_LIST_TYPES + ".field[0]", dynamicListCount, "-");
    	
        return dynamicListCount;
    	
    }


    private int addListField(String path) {
    	
    	ToolkitDataCollection tkData = toolkitData.getToolkitDataCollection();
    	
    	// The current count at path is the new field's index. With four fields present, the new
    	// field is added at index 4, and 4 is returned.
    	int fieldCount = tkData.getCount(path);

    	tkData.addElement(path, fieldCount);
		
    	return fieldCount; 

    }
    
    /**
     * Finds the fields referencing the dynamic list at the given path.
     * 
     */
    protected PageEntitySearchData  populateSearchBean(String path) {
    	
    	ToolkitDataCollection toolkitDataCollection = toolkitData.getToolkitDataCollection();
    	// Uses the empty string when the node has no id attribute.
    	String codeListId = toolkitDataCollection.getFieldValue(path + ".@id", "");
		String codeListFileName = getArtifact().getResource().getResourceId();
		// Unlike the option-list variant, there is no exception handling here, so failures reach
		// the caller.
		return new SearchManager(toolkitData).
			getFieldsReferencingDynamicList(codeListFileName, codeListId);
    }

    @Override
    protected void updateDataOnLoad(final ToolkitDataCollection toolkitDataCollection) {
    	final ToolkitActionHelper helper = this.getActionHelper();
    	helper.sortForDisplay(toolkitDataCollection);
    	// After sorting, the template's field entries at dynamicListTemplate.field are passed to
    	// checkFormatInfoFields.
    	final String fieldPath = DYNAMIC_LIST_TYPES + ".field";
		helper.checkFormatInfoFields(toolkitDataCollection, fieldPath);
    }

    @Override
    public String[] getEmptyValueElements() {
    	return EMPTY_VALUE_ELEMENTS;
    }
}
