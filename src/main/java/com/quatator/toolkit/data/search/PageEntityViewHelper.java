/*
 * Builds printed option lists so an editor can pick each part of a delimited four-part compound
 * key (transaction, page, page element, field element). Each key part is split into an optional
 * leading "!" inversion marker and its bare value. A SearchManager lookup then runs per level
 * against the product named by productId, optionally adding connector and instruction entries, and
 * each list is printed with the bare value preselected into a PageEntityListsData.
 * setPageEntityEditorData instead rewrites the page part of a key from its value to its display
 * text. Constructor state (productId, data collection, includeConnectors, onlySelected) is fixed
 * and shared by every search.
 */
package com.quatator.toolkit.data.search;

import com.quatator.html.optionutils.OptionEntry;
import com.quatator.html.optionutils.OptionList;
import com.quatator.html.optionutils.OptionListPrinter;
import com.quatator.logging.ExceptionLogger;
import com.quatator.logging.LoggingManager;
import com.quatator.product.EntityType;
import com.quatator.product.Product;
import com.quatator.product.ProductDefinitionsManager;
import com.quatator.resource.ResourceException;
import com.quatator.resource.ResourceType;
import com.quatator.toolkit.data.CompoundKeyProvider;
import com.quatator.toolkit.data.SearchManager;
import com.quatator.toolkit.data.ToolkitDataCollection;
import com.quatator.toolkit.data.ToolkitOptionListProvider;
import com.quatator.trandef.provider.CompoundKey;

import java.util.logging.Logger;

public class PageEntityViewHelper {
	/**
	 * Named after the package; used only when the product lookup fails.
	 */
	private static final Logger LOGGER = LoggingManager.getLogger(PageEntityViewHelper.class.getPackage().getName());
	
	// Level Strings
	public static final String TRANSACTION = "TRANSACTION";
	/**
	 * Together with TRANSACTION, these are the only level names determineEntityType accepts; any
	 * other string throws IllegalArgumentException.
	 */
	public static final String PAGE = "PAGE";
	public static final String PAGEELEMENT = "PAGEELEMENT";
	public static final String FIELDELEMENT = "FIELDELEMENT";

	// Implementation specific properties
	private String productId;
	/**
	 * Source of the "delimiter" field and of the key value read by path.
	 */
	private ToolkitDataCollection toolkitDataCollection;
	/**
	 * When true, page element and field element searches also append connector entries.
	 */
	private boolean includeConnectors = false; 
	/**
	 * Forwarded to every SearchManager call; only the four-argument constructor can set it.
	 */
	private boolean onlySelected = false; 

	
	/**
	 * Creates a PageEntityViewHelper with the specified parameters.
	 * @param productId Id of the product.
	 * @param toolkitDataCollection ToolkitDataCollection being leveraged.
	 * @param includeConnectors Whether or not to include connectors.
	 */
	public PageEntityViewHelper(String productId, ToolkitDataCollection toolkitDataCollection, 
			boolean includeConnectors) {
		// Leaves onlySelected at its default of false.
		this.productId = productId;
		this.toolkitDataCollection = toolkitDataCollection;
		this.includeConnectors = includeConnectors;
	}
	
	/**
	 * Creates a PageEntityViewHelper with the specified parameters.
	 * @param productId Id of the product.
	 * @param toolkitDataCollection ToolkitDataCollection being leveraged.
	 * @param includeConnectors Whether or not to include connectors.
	 * @param onlySelected Whether or not to include only selected items.
	 */
	public PageEntityViewHelper(String productId, ToolkitDataCollection toolkitDataCollection, 
			boolean includeConnectors, boolean onlySelected) {
		this.productId = productId;
		this.toolkitDataCollection = toolkitDataCollection;
		this.includeConnectors = includeConnectors;
		this.onlySelected = onlySelected;
	}
	
	/**
	 * Retrieves a PageEntityListsData of printed option lists for transactions, pages, page elements, and field elements.
	 * 
	 * @param path path to key element.
	 * @param isHotfield
	 * @return PageEntityListsData
	 */
	public PageEntityListsData getPageEntityListData(String path, boolean isHotfield) {
		// Default kept when reading the field throws IllegalArgumentException, which is logged and
		// not rethrown.
		String del = "/";
		try {
			del = toolkitDataCollection.getFieldValue("delimiter", "/");			
		} catch (IllegalArgumentException iae) {
			ExceptionLogger.log(iae, this.getClass(), "getPageEntityListData");
			
		}
		String compoundKeyStr = toolkitDataCollection.getFieldValue(path, "*"+del+"*"+del+"*"+del+"*");
		CompoundKeyProvider compoundKeyProvider = new CompoundKeyProvider();
		compoundKeyProvider.setDelimiter(del);
		compoundKeyProvider.setKey(compoundKeyStr);
		// No target editor type is given, so every search receives null.
		return getPageEntityListData(del, compoundKeyProvider, null, isHotfield);
	}
	
	/**
	 * Retrieves a PageEntityListsData of printed option lists for transactions, pages, page elements, and field elements.
	 * @param delimiter
	 * @param compoundKeyProvider
	 * @param targetEditorType
	 * @return PageEntityListsData
	 */
	public PageEntityListsData getPageEntityListData(String delimiter, CompoundKeyProvider compoundKeyProvider, ResourceType targetEditorType) {
		// Not a hotfield, so page element and field element lists keep their blank entries.
		return getPageEntityListData(delimiter, compoundKeyProvider, targetEditorType, false);
	}
	
	/**
	 * Retrieves a PageEntityListsData of printed option lists for transactions, pages, page elements, and field elements.
	 * @param delimiter
	 * @param compoundKeyProvider
	 * @param targetEditorType
	 * @param isHotfield
	 * @return PageEntityListsData
	 */
	public PageEntityListsData getPageEntityListData(String delimiter, CompoundKeyProvider compoundKeyProvider, ResourceType targetEditorType, boolean isHotfield) {
	
		
		//  Get the inversion option list.
		OptionList inversionList = ToolkitOptionListProvider.getOptionList("inversion");
		// Each part is split in two: "!PAY" gives inversion "!" and value "PAY", while "PAY" gives
		// "" and "PAY".
		String transactionKey = compoundKeyProvider.getTransactionId();
		String transactionInversion = getInversionValue(transactionKey);
		String transaction = getValueWithoutInversion(transactionKey);
		String pageKey = compoundKeyProvider.getPageId();
		String pageInversion = getInversionValue(pageKey);
		String page = getValueWithoutInversion(pageKey);
		String pageElementKey = compoundKeyProvider.getPageElementId();
		String pageElementInversion = getInversionValue(pageElementKey);
		String pageElement = getValueWithoutInversion(pageElementKey);
		String fieldElementKey = compoundKeyProvider.getFieldElementId();
		String fieldElementInversion = getInversionValue(fieldElementKey);
		String fieldElement = getValueWithoutInversion(fieldElementKey);
		
		PageEntityListsData pageEntityList = new PageEntityListsData();
		
		pageEntityList.setCompoundKeyProvider(compoundKeyProvider);
		pageEntityList.setDelimiter(delimiter);
		// All four inversion selectors are printed from the same "inversion" option list.
		pageEntityList.setTransactionInversion(
				OptionListPrinter.print(transactionInversion, "", inversionList));
		pageEntityList.setPageInversion(
				OptionListPrinter.print(pageInversion, "", inversionList));
		pageEntityList.setPageElementInversion(
				OptionListPrinter.print(pageElementInversion, "", inversionList));
		pageEntityList.setFieldElementInversion(
				OptionListPrinter.print(fieldElementInversion, "", inversionList));
		// Every search below uses this same key unchanged.
		pageEntityList.setKey(compoundKeyProvider.getKey());
		
		// Transaction and page lists never include blanks or connectors, whatever the flags are.
		OptionList transactions = getPageEntitySearch(TRANSACTION, 
						compoundKeyProvider.getKey(), false, false, targetEditorType);
		OptionList pages = getPageEntitySearch(PAGE, 
						compoundKeyProvider.getKey(), false, false, targetEditorType);
		// A hotfield drops blank entries from the page element and field element lists only.
		boolean withBlanks = true;
		if (isHotfield) {
			withBlanks = false;
		}
		OptionList pageElements = getPageEntitySearch(PAGEELEMENT, 
				compoundKeyProvider.getKey(), withBlanks, includeConnectors, targetEditorType);
		OptionList fieldElements = getPageEntitySearch(FIELDELEMENT, 
				compoundKeyProvider.getKey(), withBlanks, includeConnectors, targetEditorType);

		// Each list preselects the value with its "!" removed; the inversion lists carry the
		// marker.
		pageEntityList.setTransactions(
				OptionListPrinter.print(transaction, "", transactions));
		pageEntityList.setPages(
				OptionListPrinter.print(page, "", pages));
		pageEntityList.setPageElements(
				OptionListPrinter.print(pageElement, "", pageElements));
		pageEntityList.setFieldElements(
				OptionListPrinter.print(fieldElement, "", fieldElements));
		return pageEntityList;
		
	}

	/**
	 * Removes the leading "!" only, e.g. "!a!b" becomes "a!b". Values without a leading "!" are
	 * returned unchanged.
	 */
	private String getValueWithoutInversion(String value) {
		String newValue = value;
		if (value.startsWith("!")) {
			newValue =  value.substring(1);
		}
		
		return newValue;
	}

	/**
	 * Returns "!" or "", the selection used for an inversion option list; value must be non-null
	 * because startsWith is called on it.
	 */
	private String getInversionValue(String value) {
		String inversionValue = "";
		if(value.startsWith("!")) {
			inversionValue = "!";
		}
		return inversionValue;
	}


	
	/**
	 * Returns an empty list when the product cannot be loaded: the ResourceException is logged,
	 * not rethrown.
	 */
	private OptionList getPageEntitySearch(String entityTypeDesc, String key, boolean includeBlanks, 
			boolean includeConnectors, ResourceType targetEditorType) {
		SearchManager searchMgr = new SearchManager();
		ProductDefinitionsManager pdm = ProductDefinitionsManager.get();
		// Starts empty, so a ResourceException still leaves a non-null, empty list to return.
		OptionList pageEntityOptions = new OptionList();
	    try {
			Product product = pdm.getProductById(productId);
		    CompoundKey compoundKey = new CompoundKey(key, null);
		    // An unknown level name throws IllegalArgumentException here, which this catch does
		    // not handle.
		    EntityType entityType = determineEntityType(entityTypeDesc); 
			pageEntityOptions  = searchMgr.getPageEntityOptionsList(
					entityType, compoundKey, product, includeBlanks, true, onlySelected, targetEditorType);  
			// This is the parameter, which shadows the field; callers pass false for transaction
			// and page levels.
			if (includeConnectors) {
				addConnectorData(pageEntityOptions, entityTypeDesc, searchMgr, compoundKey, product, onlySelected);
			}
		} catch (ResourceException re) {
			ExceptionLogger.log(re, this.getClass(), "getPageEntitySearch");
			LOGGER.severe("Unable to find the product for "+productId);
		}
	    return pageEntityOptions;
	}
	
	private void addConnectorData(OptionList options, String entityTypeDesc, 
			SearchManager searchMgr, CompoundKey compoundKey, Product product, boolean onlySelected) {
		// Page elements gain CONNECTORS entries, while field elements gain CONNECTOR then
		// INSTRUCTION entries; any other level adds nothing, and these extra searches never
		// include blanks.
		if (PAGEELEMENT.equals(entityTypeDesc)) {
			options.addAll(searchMgr.getPageEntityOptionsList(EntityType.CONNECTORS, compoundKey, product, false, false, onlySelected, false, false));
		} else if (FIELDELEMENT.equals(entityTypeDesc)) {
			options.addAll(searchMgr.getPageEntityOptionsList(EntityType.CONNECTOR, compoundKey, product, false, false, onlySelected, false, false));
			options.addAll(searchMgr.getPageEntityOptionsList(EntityType.INSTRUCTION, compoundKey, product, false, false, onlySelected, false, false));
		}
	}
	
	private EntityType determineEntityType(String entityTypeDesc) {
		EntityType entityType;
		if (TRANSACTION.equals(entityTypeDesc)) {
			entityType = EntityType.TRANSACTION;
		} else if (PAGE.equals(entityTypeDesc)) {
			entityType = EntityType.PAGE;
		} else if (PAGEELEMENT.equals(entityTypeDesc)) {
			entityType = EntityType.PAGE_ELEMENT;
		} else if (FIELDELEMENT.equals(entityTypeDesc)) {
			entityType = EntityType.FIELD_ELEMENT;
		} else {
			throw new IllegalArgumentException("Invalid Level specified: "+entityTypeDesc);
		}
		return entityType;
	}
	
	/**
	 * Replaces the page part of the key with the display text of the page option whose value
	 * equals the page id. For example, key "T/P1/E/F" with an option of value "P1" and text "Main"
	 * becomes "T/Main/E/F". With no match the part is unchanged, and with several matches the last
	 * one wins. The same provider is mutated and returned.
	 */
	public CompoundKeyProvider setPageEntityEditorData(CompoundKeyProvider compoundKeyProvider) {    	  	 			
		String pageKey = compoundKeyProvider.getPageId();
		// Unlike the path overload, an IllegalArgumentException from this read reaches the caller.
		String del = toolkitDataCollection.getFieldValue("delimiter", "/");
		OptionList pages = getPageEntitySearch("PAGE", compoundKeyProvider.getKey(), false, false, null);
		for (int i = 0; i < pages.size(); i++ ) {
			OptionEntry entry = pages.get(i);
			if ( entry.getValue().equals(pageKey) ) {
				pageKey = entry.getDisplayText();
			}
		}
		// The other three parts are taken from the provider as they are, including any leading
		// "!".
		compoundKeyProvider.setKey(compoundKeyProvider.getTransactionId() + del
				+ pageKey + del + compoundKeyProvider.getPageElementId() 
				+ del + compoundKeyProvider.getFieldElementId());
	    return compoundKeyProvider;
	}
		
}
