package com.quatator.toolkit.data;

import com.quatator.html.optiongen.DefaultXMLOptionProvider;
import com.quatator.html.optionutils.OptionEntry;
import com.quatator.html.optionutils.OptionList;
import com.quatator.html.optionutils.OptionListPrinter;
import com.quatator.html.optionutils.OptionsMap;
import com.quatator.product.searching.ResourceSearchEntry;
import com.quatator.resource.Resource;
import com.quatator.resource.ResourceException;
import com.quatator.resource.ResourceProvider;
import com.quatator.resource.ResourceType;
import com.quatator.resource.XMLFileResource;

/**
 * Option provider for the toolkit's own lists, all read from the single tkOptionslists.xml
 * resource.
 */
public class ToolkitOptionListProvider extends DefaultXMLOptionProvider {
	
	private static final String MY_READER_NAME = "toolkit";
    private static final String TOOLKIT_FILE_NAME = "tkOptionslists.xml";
    private static final XMLFileResource TOOLKIT_OPTIONLIST_RESOURCE = new XMLFileResource("(asResource)codelists/tkOptionslists.xml");
    
	public ToolkitOptionListProvider() {
		super(ResourceType.TOOLKIT_OPTION_LIST);		
	}

	public Resource[] getResources() throws ResourceException {
		return new Resource[] { TOOLKIT_OPTIONLIST_RESOURCE };
	}
	
	/**
	 * Returns no search entries, so this provider adds nothing to resource searches.
	 */
	public ResourceSearchEntry[] getResourceSearchProviderEntries() {
		return ResourceProvider.getNoEntries();
	}
	
	protected String getReader() {
		return MY_READER_NAME;
	}
	
	/**
	 * Retrieves the toolkit option list
	 * @param target What list we want
	 * @return the option list
	 */
    public static OptionList getOptionList( String target ) {

        // The key uses the same reader name that getReader() returns and the file name that
        // TOOLKIT_OPTIONLIST_RESOURCE points at.
        OptionList.Key key = new OptionList.Key(MY_READER_NAME, TOOLKIT_FILE_NAME, target);
        return OptionsMap.getSingleList(key);
    }
    
    /**
     * Retrieves the toolkit option list as a list of options
     * @param target What list we want
     * @param value The value to select
     * @param defaultValue The default value
     * @return The list in html
     */
    public static String getOptionListHTML( String target, String value, String defaultValue) {

        return OptionListPrinter.print(value, defaultValue, getOptionList(target));
    }
    
    /**
     * Returns the display text of the first entry whose value matches exactly, or null when
     * nothing matches.
     */
    public static String getOptionListValue( String target, String value) {

        OptionList theList = getOptionList(target);
        OptionEntry entry = theList.findFirstPrecise(value);
        if( entry == null ){
        	return null;
        }
        return entry.getDisplayText();
    }
}
