package com.quatator.toolkit.servlets.navigationmenu;

import com.quatator.logging.ExceptionLogger;
import com.quatator.product.Product;
import com.quatator.product.ProductDefinitionsManager;
import com.quatator.resource.ResourceException;
import com.quatator.servlets.base.APBaseServlet;
import com.quatator.toolkit.data.ToolkitNavMenu;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONException;
import org.json.JSONStringer;

/**
 * NavigationMenuCommand creates a JSON object for the tree control 
 * on the Toolkit.  The hierachy consists of:
 *     Tree
 *     	   	Products
 *     	   	    Product
 *     	   	        Product Artifact Types
 *     	   	            Product Artifacts
 */
public class NavigationMenuCommand {

	/**
	 * Writes the navigation menu JSON to the response.
	 * @param request
	 * @param response
	 */
	public void execute(final HttpServletRequest request,
			final HttpServletResponse response) {
		final ProductDefinitionsManager pdm = ProductDefinitionsManager.get();
		final List<ToolkitNavMenu> menus = new ArrayList<ToolkitNavMenu>();
		
		// Build out left side "Products" menu
		final String productsStr = "Products";
		// Single top node "Products", with the same text in all four string arguments and a null
		// last argument.
		final ToolkitNavMenu menu = new ToolkitNavMenu(productsStr, productsStr,
				productsStr, productsStr, null);
		menus.add(menu);

		PrintWriter pw = null;
		try {

			final Product[] products = pdm.getProducts();
			// Arrays.asList wraps the array itself, so this sort reorders products in place and
			// the loop below sees sorted order.
			Collections.sort(Arrays.asList(products), ToolkitNavMenu.BASEITEM_COMPARATOR);
			
			
			for (Product prod : products) {
				
				// Accounts are not displayed
				if (!isAccount(prod)) {
					menu.addProductMenu(prod);
				}
			}

			// Response fields are set before the writer is obtained.
			APBaseServlet.setHTTPResponseFields(response);
			pw = response.getWriter();
			pw.print(buildMenu(menus));

		} catch (ResourceException | IOException e) {
			// If the products cannot be loaded or the writer fails, the error is logged, nothing is
			// written and the response gets an error status.
			ExceptionLogger.log(e, this.getClass(), "execute");
			response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		}
	}
	
	/**
	 * Returns true if this product is ACCOUNT type.
	 * @param product
	 * @return true if this product is ACCOUNT type.
	 */
	protected boolean isAccount(final Product product) {
		// Any type starting with ACCOUNT counts. The product type must be non-null.
		return (product.getType().startsWith("ACCOUNT"));
	}
	
	/**
	 * Builds the hierarchical menu.
	 * @param menus
	 * @return returns JSON menu text.
	 */
	private String buildMenu(final List<ToolkitNavMenu> menus) {
		JSONStringer json = null;
		try {
			json = new JSONStringer();
			json.object();
			// These name the item fields that hold a node's id and label, so every node below
			// carries both keys.
			json.key("identifier").value("id");
			json.key("label").value("label");
			json.key("items");
			json.array();

			for (final ToolkitNavMenu  toolkitTopMenu : menus) {
				json.object();
				
				json.key("id").value(toolkitTopMenu.getId());
				json.key("label").value(
						toolkitTopMenu.getTitle());
				json.key("cover").value("products");
							
				buildProductsMenu(json, toolkitTopMenu, toolkitTopMenu.getId());
								
				json.endObject();
				
			}
			json.endArray();
			json.endObject();

		} catch (JSONException e) {
			ExceptionLogger.log(e, this.getClass(), "buildMenu");
		}
		// JSONStringer.toString gives null unless every object and array was closed, and a
		// JSONException partway through prevents that.
		return json.toString();
	}

	
	/**
	 * Builds the products JSON.
	 * @param json Building this JSONStringer
	 * @param navMenu a navigation menu
	 * @param parentId the parent ID 
	 */
	private void buildProductsMenu(final JSONStringer json, final ToolkitNavMenu navMenu, String parentId) {
		
		try {
			json.key("children");
			json.array();
			final List<ToolkitNavMenu> products = navMenu.getMenuEntries();

			for (ToolkitNavMenu productsNavMenu : products) {
	
				// A product node uses its id as both id and productId.
				String productId = productsNavMenu.getId();
				json.object();
				json.key("id").value(productId);
				json.key("label").value(
						productsNavMenu.getTitle());
				json.key("productId").value(productId);
				json.key("productType").value(productsNavMenu.getType());
				json.key("path").value(productsNavMenu.getPath());
				json.key("cover").value("productContent");
				json.key("parentId").value(parentId);

				// Generate the Types
				buildArtifactTypeMenu(json, productsNavMenu, productId, productId);

			
				json.endObject();
			}
		
			json.endArray();

		} catch (JSONException e) {
			ExceptionLogger.log(e, this.getClass(), "buildProductsMenu");
		}
		
	}

	
	/**
	 * Builds the Types JSON.
	 * @param json Building this JSONStringer
	 * @param navMenu a navigation menu
	 * @param productId the parent product ID
	 * @param parentId the parent ID 
	 */
	private void buildArtifactTypeMenu(final JSONStringer json, final ToolkitNavMenu navMenu, String productId, String parentId) {
		
		try {
			json.key("children");
			json.array();
			final List<ToolkitNavMenu> artifactTypes = navMenu.getMenuEntries();

			for (ToolkitNavMenu artifactTypeNavMenu : artifactTypes) {
				json.object();
				// The product id prefix makes a type node's id differ between products. Product
				// auto with type optionList gives auto_optionList.
				String typeId = productId + "_" + artifactTypeNavMenu.getId();
				json.key("id").value(typeId);
				json.key("label").value(artifactTypeNavMenu.getTitle());
				json.key("productId").value(productId);
				json.key("productType").value(artifactTypeNavMenu.getType());
				
				json.key("cover").value("artifactContent");
				json.key("parentId").value(parentId);

				// Generate the Product Artifacts
				buildArtifactsMenu(json, artifactTypeNavMenu, productId, typeId);
			
				json.endObject();
			}
		
			json.endArray();

		} catch (JSONException e) {
			ExceptionLogger.log(e, this.getClass(), "buildArtifactTypeMenu");		
		}
		
	}
	
	/**
	 * Builds the Product Artifacts JSON.
	 * @param json Building this JSONStringer
	 * @param navMenu a navigation menu
	 * @param productId the parent product ID
	 * @param parentId parent id
	 */
	private void buildArtifactsMenu(final JSONStringer json, final ToolkitNavMenu navMenu, String productId, String parentId) {
		
		try {
			json.key("children");
			json.array();
			final List<ToolkitNavMenu> artifacts = navMenu.getMenuEntries();

			for (ToolkitNavMenu artifactsNavMenu : artifacts) {
				json.object();
				// Artifact nodes are leaves: marked isBottom, with no children key, and their id
				// is not prefixed.
				json.key("id").value(artifactsNavMenu.getId());
				json.key("label").value(artifactsNavMenu.getTitle());
				json.key("productId").value(productId);
				json.key("productType").value(artifactsNavMenu.getType());

				json.key("isBottom").value(true);
		
				// parentId here is the prefixed type id.
				json.key("parentId").value(parentId);

				json.endObject();
			}
		
			json.endArray();

		} catch (JSONException e) {
			ExceptionLogger.log(e, this.getClass(), "buildArtifactsMenu");		
		}
		
	}
	
}
