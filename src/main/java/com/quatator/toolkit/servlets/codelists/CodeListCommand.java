/*
 * Handles toolkit requests for option-list artifacts by turning the request's action into a page
 * path to render. execute points the inherited baseDir at the code-list directory, calls
 * initCommand, and then branches on the inherited action field. Depending on the action it updates
 * the base path and current index in toolkitData, adds option lists or options to the shared data
 * collection, looks up the fields that reference a list for the palette, or writes search results
 * straight to the response. Any action it does not handle goes to the superclass.
 */
package com.quatator.toolkit.servlets.codelists;

import com.quatator.logging.ExceptionLogger;
import com.quatator.product.Product;
import com.quatator.product.ProductDefinitionsManager;
import com.quatator.resource.ResourceException;
import com.quatator.toolkit.data.SearchManager;
import com.quatator.toolkit.data.ToolkitDataCollection;
import com.quatator.toolkit.data.search.PageEntitySearchData;
import com.quatator.toolkit.servlets.ToolkitActionHelper;
import com.quatator.toolkit.servlets.ToolkitCommand;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CodeListCommand extends ToolkitCommand {

	/**
	 * Assigned to the inherited baseDir at the start of every execute call, before initCommand
	 * runs.
	 */
	private static final String CODELIST_BASE_DIR = "/toolkit/codelists/";

    //----------------------------------------------------------------------------
    // Type of nodes that will appear underneath the optionList main page
    //----------------------------------------------------------------------------
    private static final String CODE_LIST_TYPES = "optionList";

    /**
     * The same static array is returned on every call, so writing into the returned array changes
     * it for all later callers.
     */
    private static final String[] EMPTY_VALUE_ELEMENTS = new String[] { "option" };

    //----------------------------------------------------------------------------
    // Constructor
    //----------------------------------------------------------------------------
    public CodeListCommand(String artifactId, String productId,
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
    	
    	
    	baseDir = CODELIST_BASE_DIR;
    	String nextPage = "toolkit/toolkitShell.jsp";  // default
    	
    	initCommand(request, response);
    	
        String path = request.getParameter("path");

        // page names the JSP shown under the menu and palette folders, and is only set when a path
        // parameter came with the request.
        String page = null;
        if (path != null) {
        	page = CODE_LIST_TYPES;
        }
        
        // The action string is read only after initCommand, and each branch below assigns
        // nextPage.
        if (action.equals("loadEntry")) {
        	toolkitData.setBasePath(path);
        	nextPage = "toolkit/codelists/editor/loadOptionList.jsp";
        } else if (action.equals("loadMenu")) {
        	toolkitData.setBasePath(path);
        	nextPage = "toolkit/codelists/menu/" + page + ".jsp";
        } else if (action.equals("loadPalette")) {
        	toolkitData.setBasePath(path);
        	if (path != null) {
        		// The palette lookup runs only when a path is given, and pageData is left unset
        		// when populateSearchBean returns null.
        		final PageEntitySearchData viewData = populateSearchBean(path);
        		if (viewData != null) {
        			request.setAttribute("pageData", viewData);
        		}
        	}        	       	
        	nextPage = "toolkit/codelists/palette/" + page + ".jsp";
        } else if (action.equals("addOptionList")) {
        	nextPage = "toolkit/codelists/editor/optionList.jsp";
        	// The index of the new list becomes the current index, and the base path goes back to
        	// the top-level optionList node so the editor opens at the list level.
        	toolkitData.setCurrentIndex(addOptionList());
        	toolkitData.setBasePath("optionList");
        } else if (action.equals("addOption")) {
        	toolkitData.setBasePath(path);
        	toolkitData.setCurrentIndex(addOption(path));
        	nextPage = "toolkit/codelists/editor/optionListFields.jsp";
        } else if (action.equals("loadSearch")) {
            nextPage = "toolkit/shared/search/search.jsp";
        
        	toolkitData.setBasePath(path);
        } else if (action.equals("searchItems")) {
            // Search results are printed straight to the response, and the special value JSON is
            // returned instead of a JSP path. An IOException is only logged, and JSON is still
            // returned.
            String searchResults = createSearchContents();

            PrintWriter pw = null;
            try {
                pw = response.getWriter();
                pw.print(searchResults);
            } catch (IOException e) {
                ExceptionLogger.log(e, this.getClass(), "execute");
            }
            nextPage = "JSON";
        } else {
            // Any other action is delegated to ToolkitCommand, and the base path is then reset to
            // the top-level optionList node.
            nextPage = super.execute(request, response);
            toolkitData.setBasePath("optionList");
        }
      
        // Set for every action, including the JSON branches.
        request.setAttribute("artifactType", this.getArtifactType());
        return nextPage;
	}

    //----------------------------------------------------------------------------
    // The following methods deal with adding option lists and options
    //----------------------------------------------------------------------------

    private int addOptionList() {

    	ToolkitDataCollection tkData = toolkitData.getToolkitDataCollection();

    	// The current number of optionList nodes is used as the index for the new
    	// optionList.option element and is also returned. With two lists present, it adds at index
    	// 2 and returns 2.
    	int optionListCount = tkData.getCount(CODE_LIST_TYPES);

    	tkData.addElement(CODE_LIST_TYPES + ".option", optionListCount);

        return optionListCount;

    }

    private int addOption(String path) {

    	ToolkitDataCollection tkData = toolkitData.getToolkitDataCollection();

    	// Counts the elements already at path and appends the new one at that count. With three
    	// options present, the new option gets index 3, which is also returned.
    	int optionCount = tkData.getCount(path);

    	tkData.addElement(path, optionCount);

        return optionCount;
    }


    /**
     * Finds the fields referencing the option list at the given path.
     *
     */
    protected PageEntitySearchData  populateSearchBean(String path) {

    	ToolkitDataCollection toolkitDataCollection = toolkitData.getToolkitDataCollection();


    	// Falls back to the empty string when the node at path has no id attribute.
    	String codeListId = toolkitDataCollection.getFieldValue(path + ".@id", "");
		// The current artifact's resource id is passed to the search as the option list's file
		// name.
		String codeListFileName = getArtifact().getResource().getResourceId();
		ProductDefinitionsManager pdm = ProductDefinitionsManager.get();
		Product product = null;
		
		try {
			// If the product lookup throws ResourceException, the error is logged and null is
			// returned. The palette branch then leaves pageData unset.
			product = pdm.getProductById(productId);
			
			return new SearchManager(toolkitData).getFieldsReferencingOptionList(codeListFileName, codeListId, product);
		} catch (ResourceException e) {
			ExceptionLogger.log(e, getClass(), "populateSearchBean");
		}
		
		return null;
    }

    @Override
    protected void updateDataOnLoad(final ToolkitDataCollection toolkitDataCollection) {
    	final ToolkitActionHelper helper = this.getActionHelper();
    	// Sorts the loaded data for display before the editor pages read it.
    	helper.sortForDisplay(toolkitDataCollection);

    }

    @Override
    public String[] getEmptyValueElements() {
    	return EMPTY_VALUE_ELEMENTS;
    }
}
