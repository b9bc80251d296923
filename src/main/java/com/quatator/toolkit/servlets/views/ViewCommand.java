/*
 * Handles toolkit editor requests for view artifacts, mapping each action to a JSP under
 * toolkit/views or toolkit/shared, or to "JSON" when results are written directly to the response.
 * Most branches read the "path" request parameter and store it, sometimes with a new index
 * appended, as the base path on toolkitData. The add actions take the new element's index from the
 * current count at that path, so the element lands after the existing ones. They also seed its
 * attributes in the shared ToolkitDataCollection before the editor page renders. Unmatched actions
 * go to the base command with base path "view".
 */
package com.quatator.toolkit.servlets.views;

import com.quatator.logging.ExceptionLogger;
import com.quatator.toolkit.data.PageEntitySearchResult;
import com.quatator.toolkit.data.SearchManager;
import com.quatator.toolkit.data.ToolkitDataCollection;
import com.quatator.toolkit.data.search.PageEntitySearchData;
import com.quatator.toolkit.servlets.ToolkitActionHelper;
import com.quatator.toolkit.servlets.ToolkitCommand;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Commands for a view element file.
 */
public class ViewCommand extends ToolkitCommand
{
    private static final String VIEWS_BASE_DIR = "/toolkit/views/";

    /**
     * Returned as the same array instance on every call to getEmptyValueElements.
     */
    private static final String[] EMPTY_VALUE_ELEMENTS = {"field","@relatedAggregateId"};
    
    /**
     * Constructor
     * 
     * @param artifactId
     *           The artifact id
     * @param productId
     *           The product id
     * @param rootElementName
     *           The name of the root element. 
     */
    public ViewCommand(String artifactId, String productId, String rootElementName)
    {
        super(artifactId, productId, rootElementName);
    }
    
    @Override
    public String execute(HttpServletRequest request, HttpServletResponse response)
    {
        // Set before initCommand so that every branch works against the views directory.
        super.baseDir = VIEWS_BASE_DIR;
        // parse the input
        
        String nextPage = "toolkit/toolkitShell.jsp";
        initCommand(request, response);

        // Only the loadPalette branch checks this value for null.
        String path = request.getParameter("path");
        if (action.equals("loadEntry"))
        {
            toolkitData.setBasePath(path);
            // the path is either 
            // view 
            // view[X]
            // or view[X].fieldSet[Y]
            // or view[X].fieldSet[Y].field[Z]            
            nextPage = "toolkit/views/editor/loadView.jsp";
        }
        else if (action.equals("loadMenu"))
        {
            toolkitData.setBasePath(path);
            String type = request.getParameter("type");
            if (type.equals("fieldSet"))
            {
                // Takes the index from the first "fieldSet[" in the path. For
                // "view[0].fieldSet[2].field[1]", parts[1] is "2].field[1]" and indexParts[0] is
                // "2". The path must contain "fieldSet[" for parts[1] to exist.
                String[] parts = path.split("fieldSet\\[");
                String[] indexParts = parts[1].split("]");
                request.setAttribute("FIELDSET_INDEX", indexParts[0]);
                nextPage = "toolkit/views/menu/fieldSet.jsp";
            }
            else if (type.equals("field"))
            {
                nextPage = "toolkit/views/menu/field.jsp";
            }
            else
            {
                // Any other type value, including "view", gets the view menu.
                nextPage = "toolkit/views/menu/view.jsp";
            }
        }
        else if (action.equals("loadPalette"))
        {
            toolkitData.setBasePath(path);
            if (path != null)
            {
            	PageEntitySearchData viewData = populateSearchBean(path);
            	request.setAttribute("pageData", viewData);
            }
            nextPage = "toolkit/views/palette/view.jsp";
        }
        else if (action.equals("addFieldSet"))
        {
            ToolkitDataCollection tkData = toolkitData.getToolkitDataCollection();
            // The count of existing entries becomes the new index; for example, two field sets at
            // "view[0].fieldSet" give "view[0].fieldSet[2]".
            int fieldSetCount = tkData.getCount (path);
            path = path+"["+Integer.toString(fieldSetCount)+"]";
            toolkitData.setBasePath(path);
            toolkitData.setCurrentIndex(fieldSetCount);
            // Creates the new field set in the collection with an empty @searchId.
            tkData.setFieldValue(path+".@searchId", "");
            nextPage = "toolkit/views/editor/fieldSet.jsp";
        }
        else if (action.equals("addField"))
        {
            ToolkitDataCollection tkData = toolkitData.getToolkitDataCollection();
            int fieldCount = tkData.getCount (path);
            path = path+"["+Integer.toString(fieldCount)+"]";
            String fieldType = "id";
            // Types alternate by index: even counts get "id" and odd counts get "formatInfo". A
            // count of 3 therefore writes "formatInfo" at index 3.
            if ((fieldCount % 2) != 0)
            {
                fieldType = "formatInfo";
            }
            tkData.setFieldValue(path+".@type", fieldType);
            toolkitData.setCurrentIndex(fieldCount);
            toolkitData.setBasePath(path);
            nextPage = "toolkit/views/editor/field.jsp";
        }
        else if (action.equals("addDeleteField"))
        {
            ToolkitDataCollection tkData = toolkitData.getToolkitDataCollection();
            int deleteFieldCount = tkData.getCount(path);
            // Only the base path moves to the new index; nothing is written to the collection for
            // a delete field.
            path = path + "[" + Integer.toString(deleteFieldCount) + "]";
            toolkitData.setBasePath(path);
            nextPage = "toolkit/views/editor/deleteField.jsp";
        }
        else if (action.equals("addView"))
        {
            // the path becomes the index of the view as added.
            ToolkitDataCollection tkData = toolkitData.getToolkitDataCollection();
            // Unlike the other add branches, the base path stays on the list path. The indexed
            // path is used only to seed attributes.
            int viewCount = tkData.getCount (path);
            toolkitData.setBasePath(path);
            toolkitData.setCurrentIndex(viewCount);
            path = path+"["+Integer.toString(viewCount)+"]";
            deriveTypeAndClass(request, path);
            nextPage = "toolkit/views/editor/view.jsp";
        }
        else if (action.equals("loadSearch"))
        {
            nextPage = "toolkit/shared/search/search.jsp";
            toolkitData.setBasePath(path);
        }
        else if (action.equals("searchItems"))
        {
            // Search results are written directly to the response, and "JSON" is returned instead
            // of a page.
            String searchResults = createSearchContents();
            PrintWriter pw = null;
            try
            {
                pw = response.getWriter();
                pw.print(searchResults);
            }
            catch (IOException e)
            {
                ExceptionLogger.log(e, this.getClass(), "execute");
            }
            nextPage = "JSON";
        }
        else
        {
            // The base path is reset to "view" after any action the base command handles.
            nextPage = super.execute(request, response);
            toolkitData.setBasePath("view");
            
        }

        return nextPage;
    }

	/**
	 * Seeds a new view with a generated UID, a title equal to its own path, and type and class
	 * taken from the request. It always creates one empty field set, and a second one for
	 * "mutuallyExclusiveFieldSets".
	 */
	private void deriveTypeAndClass(HttpServletRequest request, String path) 
	{
		ToolkitDataCollection tkData = toolkitData.getToolkitDataCollection();
		String viewType = request.getParameter("type");
		String viewClass = request.getParameter("viewClass");
		tkData.setFieldValue(path+".@id", tkData.generateUID());
		tkData.setFieldValue(path+".@title", path);
		tkData.setFieldValue(path+".@type", viewType);
		tkData.setFieldValue(path+".@class", viewClass);
		tkData.setFieldValue(path+".fieldSet[0].@searchId", "");
		if (viewType.equals("mutuallyExclusiveFieldSets"))
		{
			tkData.setFieldValue(path+".fieldSet[1].@searchId", "");
		}
	}

	/**
	 * Populates the search bean with the fields of the view at the given path.
	 * @param path - The path of the view.
	 * @return A populated bean for the palette view.
	 */
	protected PageEntitySearchData populateSearchBean(String path)
	{
		ToolkitDataCollection toolkitDataCollection = this.toolkitData.getToolkitDataCollection();
		// A view without an @id yields an empty id for the search.
		String viewId = toolkitDataCollection.getFieldValue(path+".@id", "");
        String resourceId = this.getArtifact().getResource().getResourceId();
		PageEntitySearchData searchResults = new PageEntitySearchData();
		// Fields are looked up by the current artifact's resource id together with the view id.
		List<PageEntitySearchResult> fieldsResults = new SearchManager(this.toolkitData).getFieldsForView(resourceId, viewId);
        searchResults.setFieldResults(fieldsResults);
		// The result count is stored as a string, and the error message is cleared.
		searchResults.setFieldResultsCount(Integer.toString(fieldsResults.size()));
		searchResults.setFieldErrorMsg("");
		return searchResults;
	}
    
    /**
     * Override of the base class method. Sorts the data for display and checks the format info fields.
     * @param toolkitDataCollection
     */
    @Override
    protected void updateDataOnLoad(ToolkitDataCollection toolkitDataCollection)
    {
        // Sorting runs before the format info check, so the check sees the display order.
        ToolkitActionHelper helper = getActionHelper();
        helper.sortForDisplay(toolkitDataCollection);
        String fieldPath = "view.fieldSet.field";
        helper.checkFormatInfoFields(toolkitDataCollection, fieldPath);
    }
    
    @Override
	public String[] getEmptyValueElements()
    {
    	return EMPTY_VALUE_ELEMENTS;
	}
}
