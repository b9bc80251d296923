/*
 * Prepares the cover page for a product or an artifact type and returns its JSP path. When a
 * usable productId is given, execute copies the product's title, description, version and type
 * into request attributes. It then tries to read artifactType as a ResourceType, to add the menu
 * and editor pages and, for two rule types, an artifact count. The type parameter is checked last
 * for ".." segments and becomes the returned path.
 */
package com.quatator.toolkit.servlets.navigationmenu;

import com.quatator.logging.LoggingManager;
import com.quatator.product.Artifact;
import com.quatator.product.Product;
import com.quatator.product.ProductDefinitionsManager;
import com.quatator.resource.ResourceException;
import com.quatator.resource.ResourceType;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CoversCommand {

	/**
	 * Our logger.
	 */
	private static final Logger LOGGER = LoggingManager.getLogger(CoversCommand.class.getPackage().getName());
	
	/**
	 * @param request the request
	 * @param response the response
	 * @return the page to forward to
	 */
	public String execute(final HttpServletRequest request,
			final HttpServletResponse response) {
		
		final String type = request.getParameter("type");
		final String artifactType = request.getParameter("artifactType");
		final String productId = request.getParameter("productId");
		
		// The product block is skipped when productId is missing or is the text "undefined" in any
		// case.
		if (productId != null && !"undefined".equalsIgnoreCase(productId)) {
	        final ProductDefinitionsManager pdm = ProductDefinitionsManager.get();
	        try {
	        	final Product product = pdm.getProductById(productId);
	        	final String title = product.getTitle();
	        	final String description = product.getDescription();
				request.setAttribute("title", title);
	        	request.setAttribute("description", description);
	        	request.setAttribute("version", product.getVersionNumber());
	        	request.setAttribute("productType", product.getType());
	        	
	        	try {
		        	// An IllegalStateException anywhere in this block is treated as a product
		        	// cover. The product attributes set above stay in place.
		        	final ResourceType resourceType = ResourceType.getInstance(artifactType);
	        		request.setAttribute("artifactTitle", resourceType.getTitle());
	        		request.setAttribute("resourceType", resourceType.getType());
	        		request.setAttribute("menu", getMenuPage(resourceType));
	        		request.setAttribute("editor", getEditorPage(resourceType));  
	        		// The artifact count is added only for XARC_RULE and DTR_BEHAVIOR.
	        		if (resourceType.equals(ResourceType.XARC_RULE) || resourceType.equals(ResourceType.DTR_BEHAVIOR)) {
	        			Artifact[] artifacts = product.getArtifacts(resourceType);
	        			request.setAttribute("artifactCount", artifacts.length); 
	        		}
	        		LOGGER.fine("Loading a artifact type cover page.");
	        	} catch (IllegalStateException ise) {
	        		// It was not a artifact cover...so assume a product cover
	        		LOGGER.log(Level.FINE, "Loading a specific product cover page.", ise);
	        	}
			} catch (ResourceException e) {
				// A failed product lookup is only logged, and execute still goes on to validate
				// type and return the page.
				LOGGER.log(Level.SEVERE, "Problem retrieving the product by id.  ID = " + productId, e);
			}
	        
		}
		
		// This runs after the request attributes are set, so an invalid type throws only after
		// that work is done.
		if (type == null || !staysWithinToolkit(type)) {
			throw new IllegalArgumentException("Invalid cover page type.");
		}
		
		// For example, type "covers/product" returns "/toolkit/covers/product.jsp".
		return "/toolkit/" + type + ".jsp";
	}
	
	private static boolean staysWithinToolkit(final String type) {
		// Splits on forward slashes and backslashes, and rejects any segment that equals ".."
		// after trimming. For example, "covers/ ../x" gives the segments covers, " ..", x, and
		// returns false.
		for (final String segment : type.split("[/\\\\]")) {
			if ("..".equals(segment.trim())) {
				return false;
			}
		}
		return true;
	}
	
	private String getEditorPage(final ResourceType resourceType) {
		
		return "/toolkit/covers/" + resourceType.getType() + ".jsp";
	}
	
	private String getMenuPage(final ResourceType resourceType) {
		
		// Editable types keep "editable" unless they are an option list, XARC rule or DTR
		// behavior. Non-editable types become "pdf" or "import", except property files, which keep
		// "editable". For example, PDF gives "/toolkit/covers/pdfMenu.jsp".
		String pageName = "editable";
		
		if (resourceType.isEditable()) {
			if (resourceType.equals(ResourceType.OPTION_LIST)) {
				pageName = "optionList";
			} else if (resourceType.equals(ResourceType.XARC_RULE)) {
				pageName = "xarc";
			} else if (resourceType.equals(ResourceType.DTR_BEHAVIOR)) {
				pageName = "behavior";
			}
		} else {
			if (resourceType.equals(ResourceType.PDF)) {
				pageName = "pdf";
			} else if (!resourceType.equals(ResourceType.PROPERTY_FILE)) {
				pageName = "import";
			}
		}
		
		return "/toolkit/covers/" + pageName + "Menu.jsp";
	}
}
