package com.quatator.toolkit.data;

import com.quatator.resource.ResourceType;

import java.util.HashMap;
import java.util.Map;

/**
 * <code>ArtifactCommandType</code> is used to hold a map of classes keyed by {@link ResourceType}. This allows any and all
 * objects of a certain type to be added to a collection and accessed by type. The concern being addressed here is the nature of data classes
 * for artifacts being flexible enough to use the same commands/data classes across various use cases, but allowing the type to be mapped into
 * a collection of its class map for use in displaying the results of various artifacts. 
 */

public class ArtifactCommandType {

	/**
	 * This must be declared before the constants below. Static fields initialize in textual order,
	 * and each constructor puts itself into this map, so a later declaration would leave the map
	 * null during those puts.
	 */
	private static final Map<ResourceType, ArtifactCommandType> ARTIFACT_COMMAND_TYPE = new HashMap<>();

	// @formatter:off
	public static final ArtifactCommandType 
		TDF = new ArtifactCommandType(ResourceType.TDF, "com.quatator.toolkit.servlets.tdf.TDFCommand", ToolkitConstants.TDF_SCHEMA_NAME),
		PAGE_LIBRARY = new ArtifactCommandType(ResourceType.PAGE_LIBRARY, "com.quatator.toolkit.servlets.tdf.TDFCommand", ToolkitConstants.PAGE_LIBRARY_SCHEMA_NAME),
		VIEW = new ArtifactCommandType(ResourceType.VIEW,  "com.quatator.toolkit.servlets.views.ViewCommand", ToolkitConstants.VIEW_SCHEMA_NAME),
		OPTION_LIST = new ArtifactCommandType(ResourceType.OPTION_LIST, "com.quatator.toolkit.servlets.codelists.CodeListCommand", ToolkitConstants.OPTION_LIST_SCHEMA_NAME),
		DYNAMIC_LIST_TEMPLATE = new ArtifactCommandType(ResourceType.DYNAMIC_LIST_TEMPLATE, "com.quatator.toolkit.servlets.dynamiclists.DynamicListCommand", ToolkitConstants.DYNAMIC_LIST_SCHEMA_NAME),
		DTR_BEHAVIOR = new ArtifactCommandType(ResourceType.DTR_BEHAVIOR, "com.quatator.toolkit.servlets.behaviors.BehaviorsCommand", ToolkitConstants.DTR_BEHAVIOR_SCHEMA_NAME),
		XARC_RULE = new ArtifactCommandType(ResourceType.XARC_RULE, "com.quatator.toolkit.servlets.xarc.XarcRuleCommand", ToolkitConstants.XARC_RULE_SCHEMA_NAME),
		PROPERTY_FILE = new ArtifactCommandType(ResourceType.PROPERTY_FILE, "com.quatator.toolkit.servlets.propertyfiles.PropertyFileCommand", null),
		WORK_ITEM_ASSISTANT = new ArtifactCommandType(ResourceType.WORK_ITEM_ASSISTANT, "com.quatator.toolkit.servlets.workitemassistant.WorkItemAssistantCommand", ToolkitConstants.WORK_ITEM_ASSISTANT_SCHEMA_NAME);
		// @formatter:on

	private final String providerClassName;
	/**
	 * Only resourceType takes part in equals, hashCode and the registry lookup.
	 */
	private final ResourceType resourceType;
	private final String rootElementName;

	/**
	 * Creates a new instance of <code>ArtifactCommandType</code>. This is private, so no external instances may be created.
	 * See definitions above.
	 * 
	 * @param resourceType
	 *            the type of artifact
	 * @param providerClassName
	 *            the data class for that artifact type
	 */
	private ArtifactCommandType(final ResourceType resourceType, final String providerClassName) {
		this.resourceType = resourceType;
		this.providerClassName = providerClassName;
		// With this constructor the root element name is always null, the same as PROPERTY_FILE
		// gets through the other constructor.
		this.rootElementName = null;
		// Each resource type keeps only the last instance registered for it. TDF and PAGE_LIBRARY
		// share a provider class but have different resource types, so both stay registered.
		ARTIFACT_COMMAND_TYPE.put(resourceType, this);
	}
	
	/**
	 * Creates a new instance of <code>ArtifactCommandType</code>. This is private, so no external instances may be created.
	 * See definitions above.
	 * 
	 * @param resourceType
	 *            the type of artifact
	 * @param providerClassName
	 *            the data class for that artifact type
	 * @param schemaName the name of the schema, null if not applicable
	 */
	private ArtifactCommandType(final ResourceType resourceType, final String providerClassName, final String schemaName) {
		this.resourceType = resourceType;
		this.providerClassName = providerClassName;
		this.rootElementName = schemaName;
		// Passing a null schemaName is allowed, and getRootElementName then returns null.
		ARTIFACT_COMMAND_TYPE.put(resourceType, this);
	}

	/**
	 * Retrieves a static instance of <code>ArtifactCommandType</code> based on the provided type.
	 * 
	 * @param resourceType
	 *            the type of resource for the artifact
	 * @return the artifact command type
	 */
	public static ArtifactCommandType getProviderType(final ResourceType resourceType) {

		ArtifactCommandType commandType = ARTIFACT_COMMAND_TYPE.get(resourceType);

		// An unregistered or null resource type fails fast rather than returning null to the
		// caller.
		if (commandType == null) {
			throw new IllegalStateException("No ArtifactDataProviderType instance for passed resource type: '" + resourceType + "'");
		}

		return commandType;
	}

	/**
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(final Object obj) {

		if (obj instanceof ArtifactCommandType) {

			ArtifactCommandType another = (ArtifactCommandType) obj;

			// Two instances are equal when their resource types are equal. Provider class and root
			// element name are ignored.
			return this.resourceType.equals(another.resourceType);

		} else {
			return false;
		}
	}

	/**
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		return this.resourceType.hashCode();
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Prints the provider class name, then "--", then the resource type.
		return this.providerClassName + "--" + this.resourceType.toString();
	}

	/**
	 * Retrieves the data class for this artifact type.
	 * 
	 * @return the data class for this artifact type
	 */
	public String getProviderClass() {
		return this.providerClassName;
	}
	
	public String getRootElementName() {
		return this.rootElementName;
	}

}
