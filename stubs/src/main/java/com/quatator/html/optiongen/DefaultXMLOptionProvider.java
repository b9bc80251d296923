// Stand-in for the platform's DefaultXMLOptionProvider: base of a provider of option lists read from XML resources.
package com.quatator.html.optiongen;

import com.quatator.product.searching.ResourceSearchEntry;
import com.quatator.resource.IResourceProvider;
import com.quatator.resource.Resource;
import com.quatator.resource.ResourceException;
import com.quatator.resource.ResourceType;

/**
 * A provider serves the option lists of one reader name. It is registered by the setting
 * {@code option_list_provider.<reader>} = class name (with a public no-argument constructor); see
 * OptionsMap. Its resources hold {@code <optionList id="..">} elements.
 */
public abstract class DefaultXMLOptionProvider implements IResourceProvider {

	private final ResourceType resourceType;

	protected DefaultXMLOptionProvider(ResourceType resourceType) {
		this.resourceType = resourceType;
	}

	/**
	 * @return the XML resources holding this provider's lists
	 */
	@Override
	public abstract Resource[] getResources() throws ResourceException;

	/**
	 * @return what the provider adds to resource searches
	 */
	public abstract ResourceSearchEntry[] getResourceSearchProviderEntries();

	/**
	 * @return the reader name whose lists this provider serves
	 */
	protected abstract String getReader();

	@Override
	public String toString() {
		return getClass().getName() + "[" + resourceType + "]";
	}
}
