/*
 * Registry linking each resource type to the name of the class that copies it and the directory
 * holding its files. Each private constant adds itself to a static map in its constructor, so
 * getProviderType finds only the fourteen types declared here and returns null for any other.
 * ARTIFACT_ORDER lists those same fourteen types in a fixed copy sequence that differs from the
 * declaration order. Copy classes are given as fully qualified strings naming classes in this
 * package, so a caller loads them by name.
 */
package com.quatator.toolkit.data.copy;

import com.quatator.resource.ResourceType;
import com.quatator.utils.ArrayHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ArtifactCopyType {

	/**
	 * Must stay above the constants: static fields initialise in textual order, and a map declared
	 * after them would still be null when their constructors call put.
	 */
	private static final Map<ResourceType,ArtifactCopyType> ARTIFACT_COPY_TYPE = new HashMap<ResourceType, ArtifactCopyType>();
	
	

	/**
	 * The order of these elements is important!
	 */
	public static final List<ResourceType> ARTIFACT_ORDER = ArrayHelper.createImmutableList(new ResourceType[] {
			ResourceType.OPTION_LIST, ResourceType.DYNAMIC_LIST_TEMPLATE, ResourceType.VIEW, ResourceType.PDF,
			ResourceType.PDF_LAYOUT, ResourceType.SFH, ResourceType.ACORD_TO_WORKITEM_MAP, ResourceType.TRANSFORMER,
			ResourceType.WORK_ITEM_ASSISTANT, ResourceType.TDF, ResourceType.XARC_RULE, ResourceType.DTR_BEHAVIOR,
			ResourceType.PROPERTY_FILE, ResourceType.PAGE_LIBRARY});
	
	
	/**
	 * Option lists and dynamic list templates share one copy class and the "codelists" directory.
	 */
	private static final ArtifactCopyType OPTION_LIST = new ArtifactCopyType(ResourceType.OPTION_LIST,
																				"com.quatator.toolkit.data.copy.CodelistCopy","codelists");
	private static final ArtifactCopyType DYNAMIC_LIST_TEMPLATE = new ArtifactCopyType(ResourceType.DYNAMIC_LIST_TEMPLATE,
																				"com.quatator.toolkit.data.copy.CodelistCopy","codelists");
	private static final ArtifactCopyType VIEW = new ArtifactCopyType(ResourceType.VIEW,
																				"com.quatator.toolkit.data.copy.ViewCopy","views");
	private static final ArtifactCopyType XARC_RULE = new ArtifactCopyType(ResourceType.XARC_RULE,
																				"com.quatator.toolkit.data.copy.XARCCopy","xarcrules");
	private static final ArtifactCopyType DTR_BEHAVIOR = new ArtifactCopyType(ResourceType.DTR_BEHAVIOR,
			                                               							"com.quatator.toolkit.data.copy.BehaviorCopy","behaviors");
	private static final ArtifactCopyType PDF = new ArtifactCopyType(ResourceType.PDF,
																				"com.quatator.toolkit.data.copy.ArtifactCopy","pdf");
	private static final ArtifactCopyType PDF_LAYOUT = new ArtifactCopyType(ResourceType.PDF_LAYOUT,
																				"com.quatator.toolkit.data.copy.PDFLayoutCopy","pdf_layout");
	private static final ArtifactCopyType PROPERTY_FILE = new ArtifactCopyType(ResourceType.PROPERTY_FILE,
																				"com.quatator.toolkit.data.copy.PropertyFileCopy","properties");
	/**
	 * SFH has no base directory; createArtifact's SFH branch never reads it.
	 */
	private static final ArtifactCopyType SFH = new ArtifactCopyType(ResourceType.SFH, 
																				"com.quatator.toolkit.data.copy.ArtifactCopy",null);
	private static final ArtifactCopyType ACORD_TO_WORKITEM_MAP = new ArtifactCopyType(ResourceType.ACORD_TO_WORKITEM_MAP,
																				"com.quatator.toolkit.data.copy.AcordWorkitemMapCopy","acordtoworkitemmap");
	private static final ArtifactCopyType TRANSFORMER = new ArtifactCopyType(ResourceType.TRANSFORMER,
																				"com.quatator.toolkit.data.copy.ArtifactCopy","transformers");
	/**
	 * TDF files sit in "pageLibrary", while PAGE_LIBRARY uses "definitions".
	 */
	private static final ArtifactCopyType TDF = new ArtifactCopyType(ResourceType.TDF,
																				"com.quatator.toolkit.data.copy.TransactionCopy","pageLibrary");
	private static final ArtifactCopyType PAGE_LIBRARY = new ArtifactCopyType(ResourceType.PAGE_LIBRARY,
			                                                                   "com.quatator.toolkit.data.copy.PageLibraryCopy","definitions");
	private static final ArtifactCopyType WORK_ITEM_ASSISTANT = new ArtifactCopyType(ResourceType.WORK_ITEM_ASSISTANT,
																					   "com.quatator.toolkit.data.copy.WorkItemAssistantCopy","workitemassistant");
	
	
	private final String providerClassName;
	private final String baseDirectory;
	private final ResourceType resourceType;

	/**
	 * Private, so only the constants declared here exist; registering a second constant for the
	 * same resource type would replace the first in the map.
	 */
	private ArtifactCopyType(ResourceType resourceType, String providerClassName, String baseDir) {
		this.resourceType = resourceType;
		this.providerClassName = providerClassName;
		this.baseDirectory = baseDir;
		ARTIFACT_COPY_TYPE.put(resourceType, this);
	}

	/**
	 * @return the copy type registered for the specified resource type, or null if there is none
	 */
	public static ArtifactCopyType getProviderType(ResourceType resourceType) {
		// Returns null for a resource type with no constant declared here.
		ArtifactCopyType copyType = ARTIFACT_COPY_TYPE.get(resourceType);
		if (copyType == null) {
			return null;
		}

		return copyType;
	}

	@Override
	public String toString() {
		// E.g. the VIEW entry prints as "com.quatator.toolkit.data.copy.ViewCopy--" followed by
		// the resource type's own text.
		return providerClassName + "--" + resourceType.toString();
	}

	public String getBaseDirectory() {
		return this.baseDirectory;
	}
	
	/**
	 * Get the copy class name.
	 * @return the fully qualified name of the copy class
	 */
	public String getProviderClass() {
		return providerClassName;
	}
	
	
}
