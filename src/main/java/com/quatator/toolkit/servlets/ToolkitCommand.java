package com.quatator.toolkit.servlets;

import com.quatator.database.locking.RecordLockStatus;
import com.quatator.logging.ExceptionLogger;
import com.quatator.logging.LoggingManager;
import com.quatator.product.Artifact;
import com.quatator.product.Product;
import com.quatator.product.ProductDefinitionsManager;
import com.quatator.resource.ResourceException;
import com.quatator.security.profile.ISecurityProfile;
import com.quatator.shared.APException;
import com.quatator.toolkit.data.ToolkitData;
import com.quatator.toolkit.data.ToolkitDataCache;
import com.quatator.toolkit.data.ToolkitDataCollection;
import com.quatator.toolkit.data.locking.ToolkitLockManager;
import com.quatator.webshared.APSession;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.jdom2.Document;
import org.jdom2.Element;
import org.json.JSONException;
import org.json.JSONStringer;

/**
 * Base class for all toolkit commands.
 */
public class ToolkitCommand implements IToolkitCommand {
	public static final String VALIDATION = "Validation";
	public static final String CORRECTION = "Correction"; 
	public static final String REFRESH = "Refresh";
	public static final String LOAD = "Load";
	public static final String SEARCH = "Search";
	public static final String LIST = "List";
	public static final String ADD = "Add";

    /** The Constant LOGGER. */
    private static final Logger LOGGER = LoggingManager.getLogger(ToolkitCommand.class.getPackage().getName());
        
    /** The base dir. */
    protected String baseDir = "";

    /** The artifact id. */
    protected String artifactId;

    /** The product id. */
    protected String productId;

    /** The root element name. */
    protected String rootElementName;
    
    /** The toolkit data. */
    protected ToolkitData toolkitData;

    /** The action. */
    protected String action = null;
    
    /** The Constant DEFAULT_NEXTPAGE. */
    public static final String DEFAULT_NEXTPAGE	= "toolkit/toolkitShell.jsp";
    private static final List<String> SEARCH_TYPES = Arrays.asList("view", "optionList","dynamicListTemplate","rule","behavior");
    /**
     * Instantiates a new toolkit command.
     * 
     * @param artifactId the artifact id
     * @param productId the product id
     * @param rootElementName the root element name
     */
    public ToolkitCommand(final String artifactId, final String productId, final String rootElementName) {
        super();
        this.productId = productId;
        this.artifactId = artifactId;
        this.rootElementName = rootElementName;
        setDataCollection();
        
        Artifact artifact = getArtifact();
        this.toolkitData = new ToolkitData(ToolkitDataCache.getInstance().getArtifactData(artifactId), artifact);
    }
    
    /**
	 * Initialization method.
	 * 
	 * @param request HTTP request
	 * @param response HTTP response
	 */
	protected void initCommand(HttpServletRequest request, HttpServletResponse response) {
	    this.action = request.getParameter("action");
	    request.setAttribute("toolkitData", this.toolkitData);
	}
        
    /* (non-Javadoc)
     * @see com.quatator.toolkit.servlets.IToolkitCommand#execute(javax.servlet.http.HttpServletRequest, 
     * javax.servlet.http.HttpServletResponse)
     */
    public String execute(HttpServletRequest request, HttpServletResponse response) {
        String nextPage = DEFAULT_NEXTPAGE;
        if ("init".equals(this.action)) {
        	ToolkitDataCache.getInstance().removeArtifactData(this.artifactId);
        	setDataCollection();
            
            /*  * reset the values of the menu, editor, and palette application
             * variables */
            request.setAttribute("menu", this.baseDir + "menu.jsp");
            request.setAttribute("editor", this.baseDir + "editor.jsp");
            request.setAttribute("palette", this.baseDir + "palette.jsp");
        	this.toolkitData = new ToolkitData(ToolkitDataCache.getInstance().getArtifactData(this.artifactId), getArtifact());
            request.setAttribute("toolkitData", this.toolkitData);
            response.setHeader("requestProcessed", "true");
        } else if ("saveArtifact".equals(this.action)) {
        	nextPage = saveArtifact(request, response); 
        } else if ("saveArtifactTitle".equals(this.action)) {
        	nextPage = saveArtifactTitle(request, response);  
        } else if ("savePalette".equals(this.action) ||
        		"saveDialog".equals(this.action)) {
        	nextPage = savePalette(request, response); 
        }
        return nextPage;
    }

	protected String saveArtifact(final HttpServletRequest request, final HttpServletResponse response) {
        ToolkitActionHelper helper = getActionHelper();
        return helper.saveArtifact(request, response);
    }

	protected String saveArtifactTitle(final HttpServletRequest request, final HttpServletResponse response) {
        ToolkitActionHelper helper = getActionHelper();
        return helper.saveArtifactTitle(request, response);
    }

    protected String savePalette(final HttpServletRequest request, final HttpServletResponse response) {
        ToolkitActionHelper helper = getActionHelper();
        return helper.savePalette(request, response);
    }    
    
    /**
     * Used by subclasses to provide a specific instance of the helper to use.
     * @return TooklitActionHelper
     */
    protected ToolkitActionHelper getActionHelper()
    {
        return new ToolkitActionHelper(this.toolkitData, getEmptyValueElements());
    }

    /**
     * Sets the data collection.
     */
    protected void setDataCollection() {      
        ToolkitDataCache toolkitCache = ToolkitDataCache.getInstance();   
        if (this.rootElementName != null && toolkitCache
                .getArtifactData(this.artifactId) == null) {
            ToolkitDataCollection toolkitDataCollection = new ToolkitDataCollection(
                    this.rootElementName);

            Artifact artifact = getArtifact();

            if (artifact == null) {
                /* * create and new document */
                Document emptyDoc = new Document(new Element(this.rootElementName));
                toolkitDataCollection.setDocument(emptyDoc);
            } else {
                /*  * the toolkit is used with an existing artifact, so
                 * use the data from that artifact */
                try {
                	Document tdfDocument = (Document) artifact.getMetaData();
                	Document clonedTDF = tdfDocument.clone();
					toolkitDataCollection.setDocument(clonedTDF);
					updateDataOnLoad(toolkitDataCollection);
                } catch (ResourceException e) {
                    ExceptionLogger.log(e, this.getClass(), "setDataCollection");
                    ToolkitCommand.LOGGER.log(Level.SEVERE,
							"Failed to load product " + this.productId
									+ " and artifact " + this.artifactId, e);
                }
            }
            
            toolkitCache
            .setArtifactData(toolkitDataCollection, this.artifactId);
        }
    }
    
    /**
     * Update data before it is placed in the cache.  Default implementation is no-op. Subclasses
     * should override.
     * @param toolkitDataCollection toolkit data collection.
     */
    protected void updateDataOnLoad(ToolkitDataCollection toolkitDataCollection) {
    	// Do nothing.
    }

    /**
     * Utility method to get the artifact associated with product and artifact id
     * @return artifact - artifact object
     */
    protected Artifact getArtifact() {
    	ProductDefinitionsManager pdm = ProductDefinitionsManager.get();
    	Artifact artifact = null;
    	try {
			Product product = pdm.getProductById(this.productId);
			if (this.artifactId != null) {
				artifact = product.getArtifact(this.artifactId);
			}
		} catch (ResourceException e) {		
			LOGGER.log(Level.SEVERE,
					"Failed to load get product " + this.productId
							+ " and artifact " + this.artifactId, e);
		}
    	return artifact;
    }

	/* (non-Javadoc)
	 * @see com.quatator.toolkit.servlets.IToolkitCommand#isLocked(javax.servlet.http.HttpServletRequest, boolean)
	 */
	public boolean isLocked(final HttpServletRequest request, boolean clearLocks) {
		RecordLockStatus recordLockStatus = RecordLockStatus.UNKNOWN;
		try {
			APSession apSession = APSession.getExistingSession(request);
			ToolkitLockManager toolkitLockManager = new ToolkitLockManager(apSession, this.artifactId);
			if(clearLocks) {
				toolkitLockManager.clearRecordLocks();
			}
			recordLockStatus = toolkitLockManager.acquireLock();
		}
		catch (APException e) {
			LOGGER.log(Level.FINE, "Invalid session so no locking will happen", e);
			ToolkitCommand.LOGGER.fine(e.getMessage());	
		}
		
		return recordLockStatus == RecordLockStatus.LOCKED_BY_OTHER_USER; 		
	}
		
	/* (non-Javadoc)
	 * @see com.quatator.toolkit.servlets.IToolkitCommand#getArtifactType()
	 */
	public String getArtifactType() {		
		return getArtifact().getResourceType().getType();
	}	

	/**
	 * Gets the file contents of the artifact.
	 * 
	 * @return the file contents
	 */
	public String getFileContents() {
		String fileContents = "";
		Artifact artifact = getArtifact();
		try {
			fileContents = new String((byte[]) artifact.getResource().read());
		} catch (ResourceException re) {
			ToolkitCommand.LOGGER.log(Level.SEVERE, "File Resource " +
					artifact.getTitle() + " cannot be read", re);
			ToolkitCommand.LOGGER.severe(re.getMessage());
		}
		return fileContents;
	}	

	/**
	 * Generate the search module, using the following gems for reference:
	 *
	 * <p>1.  First attribute is the value the user will see.
	 * 2.  Second attribute is the id (or internal reference number).
	 * 3.  Because both the name and the id can be modified, we also need a
	 *  unique identifier.
	 * 4.  This is what would be created (the id can be any value, but would uniquely identify the entity):
	 * 	{"identifier":"id",
	 *    "label":"name",
	 *    "items": [
	 *   	{"id":0,"name":"searchValue1", "uniqueId": "type1[0]"},
	 *   	{"id":1,"name":"searchValue2", "uniqueId" : "type2[0]"}
	 *		]
	 * 	}
	 * 
	 * 5.  Also, part of the key is the element name and the number of children of that type of element.
	 *  For instance, if this was a list and it was the 3rd index, the key would read as follows:
	 *  list[2].  This same scheme will be used on the other side to locate the appropriate element.
	 *
	 * @return the search content for the type ahead.
	 */
	protected String createSearchContents() {
		ToolkitDataCollection tkData = this.toolkitData.getToolkitDataCollection();
		Document doc = tkData.getDocument();
        Element root = doc.getRootElement();
		int validElementCount = 0;
		List<Element> children = new ArrayList<Element>(root.getChildren());
		JSONStringer json = null;
		try {
			json = new JSONStringer();
			json.object();
			json.key("identifier").value("id");
			json.key("label").value("name");
			json.key("items");
			json.array();
			for (int i = 0; i < children.size(); i++) {
				Element currentElement = children.get(i);
				
				if(!SEARCH_TYPES.contains(currentElement.getName())) {
					continue;
				}
								
				String id = currentElement.getAttributeValue("id");
				String value = currentElement.getAttributeValue("title", id);
				String path = currentElement.getName() + '[' + validElementCount + ']';
				
				json.object();
				json.key("id").value(i);	
				json.key("name").value(value);
				json.key("uniqueId").value(path);
				json.endObject();
				
				validElementCount++;			
			}
			json.endArray();
			json.endObject();                     		
		} catch (JSONException e) {
			ExceptionLogger.log(e, this.getClass(), "createSearchContents");
		}

		return json.toString();
	}
	
	/* (non-Javadoc)
	 * @see com.quatator.toolkit.servlets.IToolkitCommand#getEmptyValueElements()
	 */
	public String[] getEmptyValueElements() {
		return null;
	}
	
	 /**
	 * Looks up username and returns an empty string on error.
	 * 
	 * @param request the servlet request
	 * @param type the type of record
	 * @return the username
	 */
	public String lookupAuthor(final HttpServletRequest request, final String type) {
	   	String author = "";
	   	try {
	   		ISecurityProfile profile = APSession.getExistingSession(request).getSecurityProfile();
	   		author = profile.getSubject().getPrincipal().getName();
	   	} catch (APException e) {
			LOGGER.log(Level.SEVERE, "Invalid Session when attempting to add a new " + type + ".", e);		
		}	   		    
	   	return author;
	}	

	
}
