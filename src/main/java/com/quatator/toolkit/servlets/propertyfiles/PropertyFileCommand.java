package com.quatator.toolkit.servlets.propertyfiles;

import com.quatator.toolkit.servlets.ToolkitCommand;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class PropertyFileCommand extends ToolkitCommand
{
    private static final String PROPERTY_BASE_DIR = "/toolkit/properties/";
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
    public PropertyFileCommand(String artifactId, String productId, String rootElementName)
    {
        super(artifactId, productId, rootElementName);
    }
    
    @Override
    public String execute(HttpServletRequest request, HttpServletResponse response)
    {
        // The base directory is assigned on every call, before the request is parsed.
        super.baseDir = PROPERTY_BASE_DIR;
        String nextPage = "toolkit/toolkitShell.jsp";
        // parse the input
        initCommand(request, response);

        // loadEntry skips the shared command handling and the base path, but the file contents
        // below are still attached.
        if (!action.equals("loadEntry"))
        {
            nextPage = super.execute(request, response);
            // This runs after super.execute, so it is the last base path this method sets.
            toolkitData.setBasePath("properties");
        }

        // make available the file contents.
        toolkitData.setFileContents(getFileContents());
        
        return nextPage;
    }
}
