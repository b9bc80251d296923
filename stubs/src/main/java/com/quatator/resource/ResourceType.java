// Stand-in for the platform's ResourceType: the kinds of product artifacts, with their type string, title and folder.
package com.quatator.resource;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One instance per kind of artifact. getType() is the string used in requests and settings,
 * getPath() the folder under the product that holds the files of this kind.
 */
public final class ResourceType {

	/** Registered instances by type string. Declared before the constants, which fill it. */
	private static final Map<String, ResourceType> TYPES = new LinkedHashMap<String, ResourceType>();

	public static final ResourceType TDF = new ResourceType("tdf", "Transaction Definitions", "definitions", true);
	public static final ResourceType PAGE_LIBRARY = new ResourceType("pageLibrary", "Page Libraries", "pageLibrary", true);
	public static final ResourceType VIEW = new ResourceType("view", "Views", "views", true);
	public static final ResourceType OPTION_LIST = new ResourceType("optionList", "Option Lists", "codelists", true);
	public static final ResourceType DYNAMIC_LIST_TEMPLATE = new ResourceType("dynamicListTemplate",
			"Dynamic List Templates", "codelists", true);
	public static final ResourceType DTR_BEHAVIOR = new ResourceType("behavior", "Behaviors", "behaviors", true);
	public static final ResourceType XARC_RULE = new ResourceType("xarcRule", "XARC Rules", "xarcrules", true);
	public static final ResourceType XARC_REFERENCE = new ResourceType("xarcReference", "XARC References", "xarcrules",
			false);
	public static final ResourceType PROPERTY_FILE = new ResourceType("propertyFile", "Property Files", "properties",
			false);
	public static final ResourceType WORK_ITEM_ASSISTANT = new ResourceType("workItemAssistant",
			"Work Item Assistants", "workitemassistant", true);
	public static final ResourceType ACORD_TO_WORKITEM_MAP = new ResourceType("acordWorkItemMap",
			"ACORD to Work Item Maps", "acordtoworkitemmap", false);
	public static final ResourceType PDF = new ResourceType("pdf", "PDF Documents", "pdf", false);
	public static final ResourceType PDF_LAYOUT = new ResourceType("pdfLayout", "PDF Layouts", "pdf_layout", false);
	public static final ResourceType SFH = new ResourceType("sfh", "Special Field Helpers", "sfh", false);
	public static final ResourceType TRANSFORMER = new ResourceType("transformer", "Transformers", "transformers",
			false);
	public static final ResourceType TOOLKIT_OPTION_LIST = new ResourceType("toolkitOptionList",
			"Toolkit Option Lists", "codelists", false);

	private final String type;
	private final String title;
	private final String path;
	private final boolean editable;

	private ResourceType(String type, String title, String path, boolean editable) {
		this.type = type;
		this.title = title;
		this.path = path;
		this.editable = editable;
		TYPES.put(type, this);
	}

	/**
	 * @param type a type string such as "tdf" or "propertyFile"
	 * @return the resource type with that type string
	 * @throws IllegalStateException for null or an unknown type string
	 */
	public static ResourceType getInstance(String type) {
		ResourceType resourceType = type == null ? null : TYPES.get(type);
		if (resourceType == null) {
			throw new IllegalStateException("Unknown resource type: " + type);
		}
		return resourceType;
	}

	/** @return the type string, e.g. "tdf" */
	public String getType() {
		return type;
	}

	/** @return the display name of the kind, e.g. "Transaction Definitions" */
	public String getTitle() {
		return title;
	}

	/** @return the folder under the product path that holds files of this kind */
	public String getPath() {
		return path;
	}

	/** @return whether the toolkit has an editor for this kind */
	public boolean isEditable() {
		return editable;
	}

	@Override
	public String toString() {
		return type;
	}
}
