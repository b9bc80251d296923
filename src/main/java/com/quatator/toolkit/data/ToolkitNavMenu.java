/*
 * Builds a tree of navigation menu nodes for a product and its artifacts. Each node holds an id,
 * type, description, title and path plus a mutable list of child nodes. addProductMenu creates a
 * product node and fills it with one group node per fixed set of resource types, using
 * addArtifactMenu, before attaching it to the node it was called on. Within a group, artifacts are
 * read from the product one resource type at a time, sorted by title with BASEITEM_COMPARATOR, and
 * turned into leaf nodes.
 */
package com.quatator.toolkit.data;

import com.quatator.logging.LoggingManager;
import com.quatator.product.Artifact;
import com.quatator.product.BaseProductItem;
import com.quatator.product.Product;
import com.quatator.resource.ResourceException;
import com.quatator.resource.ResourceType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.logging.Logger;

public class ToolkitNavMenu {

	protected String type;
	protected String description;
	protected String title;
	protected String id;
	protected String path;
	/**
	 * Starts empty so addMenuEntry works right after construction; setMenuEntries stores the given
	 * list reference itself in place of this one.
	 */
	protected List<ToolkitNavMenu> menuEntries = new ArrayList<ToolkitNavMenu>();

	private static final Logger LOGGER = LoggingManager.getLogger(ToolkitNavMenu.class.getPackage().getName());

	/**
	 * Arguments are stored as given and null is accepted; artifact and group nodes pass null for
	 * the path.
	 */
	public ToolkitNavMenu(String menuId, String menuType, String menuDesc, String menuTitle, String menuPath) {
		type = menuType;
		description = menuDesc;
		title = menuTitle;
		this.id = menuId;
		this.path = menuPath;
	}

	public String getPath() {
		return path;
	}

	public String getType() {
		return type;
	}

	public String getDescription() {
		return description;
	}

	public String getTitle() {
		return title;
	}

	public String getId() {
		return id;
	}

	/**
	 * Returns the live list, so a caller that changes it changes this node's children.
	 */
	public List<ToolkitNavMenu> getMenuEntries() {
		return menuEntries;
	}

	public void setMenuEntries(List<ToolkitNavMenu> menuEntries) {
		this.menuEntries = menuEntries;
	}

	public void addMenuEntry(ToolkitNavMenu menu) {
		menuEntries.add(menu);
	}
	
	public void removeMenuEntry(ToolkitNavMenu menu) {
		// ToolkitNavMenu does not override equals, so this removes the first occurrence of the
		// same instance only.
		menuEntries.remove(menu);
	}
	
	/**
	 * Scans direct children only, keeping their order; a null argument matches nothing, while a
	 * child with a null type throws NullPointerException.
	 */
	public List<ToolkitNavMenu> getMenuEntriesByType(String type) {
		List<ToolkitNavMenu> menus = new ArrayList<ToolkitNavMenu>();
		for (ToolkitNavMenu menuEntry : menuEntries)
		{
			if (menuEntry.type.equals(type))
				menus.add(menuEntry);
		}
		return menus;
	}

	// These hard coded values are to update the navigation products array 
	
	public ToolkitNavMenu addProductMenu(Product product) throws ResourceException {
		// Adds eight groups in fixed order: TDF, page library, option lists, XARC, behaviors,
		// views, property files, work item assistants. Groups that combine two resource types take
		// the first type's type and title as their label.
		ToolkitNavMenu productMenu = new ToolkitNavMenu(product.getId(), product.getType(), product.getDescription(),
				product.getTitle(), product.getPath());

		ResourceType[] resourceType = { ResourceType.TDF };
		productMenu.addMenuEntry(addArtifactMenu(product, resourceType, ResourceType.TDF.getType(), ResourceType.TDF.getTitle()));
		
		resourceType = new ResourceType[] { ResourceType.PAGE_LIBRARY };
		productMenu.addMenuEntry(addArtifactMenu(product, resourceType, ResourceType.PAGE_LIBRARY.getType(), ResourceType.PAGE_LIBRARY.getTitle()));

		resourceType = new ResourceType[] { ResourceType.OPTION_LIST, ResourceType.DYNAMIC_LIST_TEMPLATE };
		productMenu.addMenuEntry(addArtifactMenu(product, resourceType, ResourceType.OPTION_LIST.getType(), ResourceType.OPTION_LIST.getTitle()));

		resourceType = new ResourceType[] { ResourceType.XARC_RULE, ResourceType.XARC_REFERENCE };
		productMenu.addMenuEntry(addArtifactMenu(product, resourceType, ResourceType.XARC_RULE.getType(), ResourceType.XARC_RULE.getTitle()));
		
		resourceType = new ResourceType[] { ResourceType.DTR_BEHAVIOR};
		productMenu.addMenuEntry(addArtifactMenu(product, resourceType,	ResourceType.DTR_BEHAVIOR.getType(), ResourceType.DTR_BEHAVIOR.getTitle()));

		resourceType = new ResourceType[] { ResourceType.VIEW };
		productMenu.addMenuEntry(addArtifactMenu(product, resourceType,	ResourceType.VIEW.getType(), ResourceType.VIEW.getTitle()));		
		
		resourceType = new ResourceType[] { ResourceType.PROPERTY_FILE };
		productMenu.addMenuEntry(addArtifactMenu(product, resourceType,	ResourceType.PROPERTY_FILE.getType(), ResourceType.PROPERTY_FILE.getTitle()));		
		resourceType = new ResourceType[] { ResourceType.WORK_ITEM_ASSISTANT };
		productMenu.addMenuEntry(addArtifactMenu(product, resourceType,	ResourceType.WORK_ITEM_ASSISTANT.getType(), ResourceType.WORK_ITEM_ASSISTANT.getTitle()));
		// The node is attached only after every group is built, so a ResourceException from
		// getArtifacts leaves this node's children unchanged.
		addMenuEntry(productMenu);

		return productMenu;
	}

	public ToolkitNavMenu addArtifactMenu(Product product, ResourceType[] resourceTypes, String artifactType,
			String title) throws ResourceException {
		// A group node uses artifactType as its id, type and description.
		ToolkitNavMenu artifactTypeMenu = new ToolkitNavMenu(artifactType, artifactType, artifactType, title, null);

		for (ResourceType resourceType : resourceTypes) {
			// artifacts of each type are listed sorted by title
			Artifact[] artifacts = product.getArtifacts(resourceType);
			// Arrays.asList writes through to the array, so the returned array itself is sorted in
			// place. Sorting happens per resource type, so in a combined group all option lists
			// come before all dynamic list templates, each block alphabetical.
			Collections.sort(Arrays.asList(artifacts), BASEITEM_COMPARATOR);
			
			for (Artifact artifact : artifacts) {
				// The leaf's type is the artifact's own resource type, not the group's, so
				// getMenuEntriesByType on a combined group can separate its two kinds.
				ToolkitNavMenu artifactMenu = new ToolkitNavMenu(artifact.getId(), artifact.getResourceType().getType(),
						artifact.getDescription(), artifact.getTitle(), null);
						
				artifactTypeMenu.menuEntries.add(artifactMenu);
			}
		}

		return artifactTypeMenu;
	}
	
	/**
	 * String.compareTo is case-sensitive, so "Zeta" sorts before "alpha"; a null title on either
	 * item throws NullPointerException.
	 */
	public final static Comparator<BaseProductItem> BASEITEM_COMPARATOR = new Comparator<BaseProductItem>() {
		@Override
		public int compare(BaseProductItem artifact1, BaseProductItem artifact2) {
			return artifact1.getTitle().compareTo(artifact2.getTitle());
		}
	};

}
