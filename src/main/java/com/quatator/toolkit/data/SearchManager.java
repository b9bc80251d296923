package com.quatator.toolkit.data;

import com.quatator.connector.model.Connector;
import com.quatator.connector.model.Instruction;
import com.quatator.domXML.view.IView;
import com.quatator.domXML.view.ViewKey;
import com.quatator.dynamiclists.DynamicListTemplate;
import com.quatator.html.elements.BaseElement;
import com.quatator.html.elements.ColumnElement;
import com.quatator.html.elements.HiddenElement;
import com.quatator.html.elements.MessageElement;
import com.quatator.html.optionutils.OptionEntry;
import com.quatator.html.optionutils.OptionList;
import com.quatator.html.optionutils.OptionListPrinter;
import com.quatator.logging.ExceptionLogger;
import com.quatator.logging.LoggingManager;
import com.quatator.pagebuilder.IndexPageElement;
import com.quatator.pagebuilder.Page;
import com.quatator.pagebuilder.PageScriptPageElement;
import com.quatator.pagebuilder.RosterPageElement;
import com.quatator.pagebuilder.TipsPageElement;
import com.quatator.product.Artifact;
import com.quatator.product.EntityType;
import com.quatator.product.Product;
import com.quatator.product.ProductDefinitionsManager;
import com.quatator.product.searching.EntityReference;
import com.quatator.product.searching.Result;
import com.quatator.product.searching.SelectionCriterion;
import com.quatator.resource.ResourceEntityKey;
import com.quatator.resource.ResourceException;
import com.quatator.resource.ResourceType;
import com.quatator.shared.APException;
import com.quatator.toolkit.data.search.PageEntitySearchData;
import com.quatator.trandef.ITransactionEntity;
import com.quatator.trandef.provider.CompoundKey;
import com.quatator.trandef.searching.SearchCoordinator;
import com.quatator.utils.PerfObject;
import com.quatator.utils.PerfObjectCollector;
import com.quatator.utils.text.StringUtilities;
import com.quatator.version.VersionNumber;
import com.quatator.widgets.SpecialFieldHelperFactory;
import com.quatator.xarc.rule.RuleSetManager;
import com.quatator.xarc.search.XARCRuleSearchProvider;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom2.Document;
import org.json.JSONException;
import org.json.JSONStringer;

/**
 *
 * This class is a central hub for performing both pre-defined and ad-hoc searches
 * on the entity model
 *
 */
public class SearchManager {
	private static final Logger LOGGER = LoggingManager.getLogger(SearchManager.class
			.getPackage().getName());

    /** The search utility. */
	protected SearchCoordinator searchCoordinator;

	/** The product. */
	protected Product product;
	
	/** The artifact. */
	protected Artifact artifact;

	/**
	 * The data collection of the artifact.
	 */
	protected ToolkitDataCollection artifactData;
	
	
	/** The toolkit data. */
	protected ToolkitData toolkitData;

	/**
	 * Instantiates a new search manager.
	 * 
	 * @param aToolkitData the a toolkit data
	 */
	public SearchManager(ToolkitData aToolkitData) {
		searchCoordinator = new SearchCoordinator();
		toolkitData = aToolkitData;
		// The product is taken from the artifact, so the artifact must already be set on
		// aToolkitData.
		product = toolkitData.getArtifact().getProduct();
		artifact = toolkitData.getArtifact();
		artifactData = toolkitData.getToolkitDataCollection();
	}

	/**
	 * Instantiates a new search manager.
	 */
	public SearchManager() {
		searchCoordinator = new SearchCoordinator();
	}

    /**
     * Creates a selectlist with all 
     *  available List/Dynamic Lists resources
     *  found on the searchManager's product
     *  
     * @param isOptionLists
     * @param selectedValue
     * @return
     */
	public String getOptionListSource(String isOptionLists,
			String selectedValue) {

		OptionList optionList = new OptionList();
		
		OptionEntry olEntry = new OptionEntry("", "Select One");
		optionList.add(olEntry);
		
		// defaults to Option lists
		ResourceType resourcetype = ResourceType.OPTION_LIST;
		EntityType entityType = EntityType.OPTION_LIST;
		
		// specifies if we are searching on 
		//  Dynamic lists
		if ("dynamic".equals(isOptionLists)) {
			resourcetype = ResourceType.DYNAMIC_LIST_TEMPLATE;
			entityType = EntityType.DYNAMIC_LIST;
		}

		// A null key with the product selects every list of the chosen type in the product.
		EntityReference searchItem = new EntityReference(
				resourcetype, entityType, null, product);
		SelectionCriterion optionSelection = new SelectionCriterion(searchItem);
		try {
			List<Result> searchResults = searchCoordinator.select(optionSelection);
			for (Result result : searchResults) {
				Artifact theArtifact = result.getArtifact();
				String title = theArtifact.getTitle();
				// The value is the resource key of the list's artifact, and the label is the
				// artifact title.
				String value =  theArtifact.getResource().getKey();
				OptionEntry oe = new OptionEntry(value, title);
				optionList.add(oe);
			}
		} catch (ResourceException e) {
			ExceptionLogger.log(e, this.getClass(),
					"getOptionListSource");
			// The error entry is inserted at index 0, ahead of "Select One", so it is the first
			// option shown.
			optionList.add(0, new OptionEntry("", "Error Loading Dynamic Lists"));
		}
		return OptionListPrinter.print(selectedValue, null, optionList);
	}

	/**
	 * Gets the option list target.
	 * 
	 * @param isOptionLists
	 *            the is option lists
	 * @param selectedOptionSource
	 *            the selected option source
	 * @param selectedValue
	 *            the selected value
	 * @return the option list target
	 */
	public String getOptionListTarget(String isOptionLists,
			String selectedOptionSource, String selectedValue) {

		OptionList optionList = new OptionList();
		
		OptionEntry olEntry = new OptionEntry("", "Select One");
		optionList.add(olEntry);

		List<Result> results = null;
		
		// An empty source yields only the "Select One" entry. The source must not be null, because
		// length() is called on it.
		if (selectedOptionSource.length() > 0) {
			
			// defaults to Option list -- ELSE
			ResourceType resourcetype = ResourceType.OPTION_LIST;
			EntityType entityType = EntityType.OPTION_LIST;
			
			// Dynamic Lists
			if ("dynamic".equals(isOptionLists)) {
				resourcetype = ResourceType.DYNAMIC_LIST_TEMPLATE;
				entityType = EntityType.DYNAMIC_LIST;
			}
			
			// all parts (target)
			// of specified source
			OptionList.Key optionListKey = new OptionList.Key(
					isOptionLists, selectedOptionSource, "*");
			EntityReference searchItem = new EntityReference(
					resourcetype,
					entityType, optionListKey);
			SelectionCriterion optionSelection = new SelectionCriterion(
					searchItem);
			
			try {
				results = searchCoordinator.select(optionSelection);
				
				for (Result result : results) {
					
					Object compiledOption = result.getCompiledEntity();
					
					String value = "";
					String title =null;
					// Any result that is not an OptionList is treated as a DynamicListTemplate.
					// Option lists use key part 2, the target name, as the value.
					if (compiledOption instanceof OptionList)
					{
						value = ((OptionList)compiledOption).getKey().getPart(2);
						title = ((OptionList)compiledOption).getTitle();
					}
					else 
					{
						value = ((DynamicListTemplate)compiledOption).getId();
						title = ((DynamicListTemplate)compiledOption).getTitle();
					}

					// An entry without a title is shown by its value.
					if(title == null){
						title = value;
					}
					
					OptionEntry oe = new OptionEntry(value, title);
					optionList.add(oe);
				}
			} catch (ResourceException e) {
				ExceptionLogger.log(e, this.getClass(),
						"getOptionListTarget");
			}
		}
		
		
		return OptionListPrinter.print(selectedValue, null,
				optionList);
	}
	
	public String getOptionListEntries(String fieldPath) {
		
		// Build the Option List
		String optionListPath = fieldPath + ".optionList";
		String type = "xmlreader";
		StringBuilder ol = new StringBuilder("");
		
		int countOptionLists = artifactData
				.getCount(optionListPath);

		for (int i = 0; i < countOptionLists; i++) {
			// Reads the optionList entries under the field, such as "fieldPath.optionList[0]".
			// Each entry supplies @source and @target. A lookup that fails is logged and
			// contributes nothing.
			String basePath = optionListPath
					+ "[" + i + "]";
			String source = artifactData
					.getFieldValue(basePath+ ".@source", "");
			String target = artifactData.getFieldValue(basePath
					+ ".@target", "");

			EntityReference searchItem = new EntityReference(
					ResourceType.OPTION_LIST, EntityType.OPTION_LIST,
					new OptionList.Key(type, source, target));
			SelectionCriterion olSelection = new SelectionCriterion(searchItem);
			List<Result> results = null;
			try {
				results = searchCoordinator.select(olSelection);
			} catch (ResourceException e) {
				ExceptionLogger.log(e, this.getClass(),
						"getOptionListEntries");
			}
			
			if (results != null) {

				StringBuilder selectList = buildOptions(results);
				
				ol.append(selectList);

			}
		}
		return ol.toString();
	}

	/**
	 * Builds the select list for a given searchResults object
	 * @param results
	 * @return
	 */
	private StringBuilder buildOptions(List<Result> results) {
		StringBuilder selectList = new StringBuilder("");
		
		for (Result result : results) {
			OptionList optionList = (OptionList) result
					.getCompiledEntity();
			// Building the Option Drop down Box
			String optionListOptions = OptionListPrinter.print("", null, optionList);
					

			selectList.append(optionListOptions);
		}
		return selectList;
	}

	/**
	 * Get a List of Results for the specified page library id
	 * @param plid - The page library id
	 * @return
	 */
	public List<Result> getPageLibraryDetails(String plid) {
		// The plid is split on '.', and part 1 is taken as the page id. For example, plid
		// "lib.page1" inside transaction "tx" looks up "tx/page1".
		String tdfName = getTransactionId();
		ResourceEntityKey key = new ResourceEntityKey(plid, ".");
		CompoundKey ck = new CompoundKey(tdfName + "/" + key.getPart(1), null);
		EntityReference context = new EntityReference(ResourceType.TDF, EntityType.PAGE,
				ck);
		EntityReference searchItem = new EntityReference(ResourceType.PAGE_LIBRARY, EntityType.PAGE);
		SelectionCriterion selectionCriterion = new SelectionCriterion(context, searchItem);
		List<Result> results = null;
		try {
			PerfObject perf = PerfObjectCollector.startNew(this.getClass().getName() + ".getPageLibraryDetails");
			results = searchCoordinator.select(selectionCriterion);
			perf.stop();
		} catch (Exception e) {
			ExceptionLogger.log(e, this.getClass(),
					"getPageLibraryDetails");
		}
		// Returns null when the search fails.
		return results;
	}

	/**
	 * Get the title of the page for the specified plid
	 * @param plid - The page library id
	 * @return
	 */
	public String getPageLibraryEntryTitle(String plid) {
		PerfObject perf = PerfObjectCollector.startNew(this.getClass().getName() + ".getPageLibraryEntryTitle");
		String title = "";
		List<Result> results = getPageLibraryDetails(plid);
		if (results != null) {
			// When several pages match, the last title wins. "" is returned when nothing matches.
			for (Result result : results) {
				Page page = (Page) result.getCompiledEntity();
				title = page.getTitle();
			}
		}
		perf.stop();
		return title;
	}

	/**
	 * Returns the list of pages that are available in a transaction (article)
	 * @return
	 * @throws ResourceException
	 */
	public List<Result> getTransactionPageList() throws ResourceException {
		String tdfName = getTransactionId();
		// The wildcard selects every page of the transaction. Outside a transaction,
		// getTransactionId yields "*", so the pages of all transactions are returned.
		CompoundKey ck = new CompoundKey(tdfName + "/*", null);
		EntityReference context = new EntityReference(ResourceType.TDF,
				EntityType.PAGE, ck);
		SelectionCriterion selectionCriterion = new SelectionCriterion(context);
		return searchCoordinator.select(selectionCriterion);
	}

	/**
	 * Returns the list of pages that are available in a page Library
	 * @return
	 * @throws ResourceException
	 */
	protected List<Result> getPageListFromPageLibrary() throws ResourceException {
		// The context is the page library whose @id is held by the current artifact data.
		ResourceEntityKey key = new ResourceEntityKey(artifactData.getFieldValue(
				"@id", ""), null);
		EntityReference context = new EntityReference(ResourceType.PAGE_LIBRARY,
				EntityType.PAGE_LIBRARY, key);
		EntityReference searchItem = new EntityReference(ResourceType.PAGE_LIBRARY, EntityType.PAGE);
		SelectionCriterion selectionCriterion = new SelectionCriterion(context, searchItem);
		return searchCoordinator.select(selectionCriterion);
	}

	/**
	 * This produces an Optional List containing
	 * a list of pages for the current TDF,
	 * preceded by a "Dynamic" entry.
	 * @param selectedValue
	 * @return
	 */
	public SearchResult<String> getSummaryPageListForTDF(
			String selectedValue) {
		SearchResult<String> searchResult = new SearchResult<String>("", null);
		OptionList optionList = new OptionList();
		
		// create the dynamic value
		OptionEntry dynamicEntry = new OptionEntry("dynamic", "Dynamic");
		// "dynamic" is always the first entry, ahead of the transaction's pages.
		optionList.add(dynamicEntry);
		
		try {
			
			// get list of pages
			List<Result> results = getTransactionPageList();
			
			if (results != null) {
				for (Result result : results) {
					Page page = (Page) result.getCompiledEntity();
					OptionEntry option = new OptionEntry(page.getId(),page.getTitle());
			
					optionList.add(option);
				}
			}
		} catch (ResourceException re) {
			ExceptionLogger.log(re, this.getClass(),
					"getSummaryPageListForTDF");
			// On failure a blank entry is added and the error message is set, while the HTML is
			// still produced.
			OptionEntry option = new OptionEntry("", "");
			optionList.add(option);
			searchResult.setErrorMsg("No pages returned from the transaction.");
		}
		
		String optionListHTML = OptionListPrinter.print(selectedValue, "", optionList);
		searchResult.setRealResult(optionListHTML);
		return searchResult;
	}
	
	/**
	 * This produces an Optional List containing
	 * a list of Work Item Assistants for the current product.
	 * @param selectedValue
	 */
	public SearchResult<String> getWorkItemAssistantList(
			String selectedValue) {
		SearchResult<String> searchResult = new SearchResult<String>("", null);
		OptionList optionList = new OptionList();
		
		OptionEntry blankEntry = new OptionEntry("", "");
		optionList.add(blankEntry);
		
		// MetaData Loading
		try {
			//get work item assistant list
			ProductDefinitionsManager pdm = product.getProductDefinitionsManager();
			Artifact[] workItemAssistants = pdm.getArtifacts(ResourceType.WORK_ITEM_ASSISTANT);

			if(workItemAssistants != null){
				int count = workItemAssistants.length;
				for (int i = 0; i < count; i++){
					// The assistant id is the "id" attribute of the root element in the artifact's
					// metadata, which is cast to a JDOM Document.
					Document doc = (Document)workItemAssistants[i].getMetaData();
					String workItemId = doc.getRootElement().getAttributeValue("id");
					optionList.add(new OptionEntry(workItemId, workItemAssistants[i].getTitle()));
				}
			}
		} catch (ResourceException re) {
			ExceptionLogger.log(re, this.getClass(),
					"getWorkItemAssistantList");
			OptionEntry option = new OptionEntry("", "");
			optionList.add(option);
			searchResult.setErrorMsg("No work item assistant returned from the transaction.");
		}
		
		String optionListHTML = OptionListPrinter.print(selectedValue, "", optionList);
		searchResult.setRealResult(optionListHTML);
		return searchResult;
	}

	/**
	 * Get the key to the Transaction-Defintion-Container
	 * @return
	 */
	public String getTransactionId() {
		// "*" lets searches span every transaction when the current artifact is not a transaction.
		String tdf = "*";
		if ( artifactData.getName().equals("transaction") ){
			tdf = artifactData.getFieldValue(".@id", "");
		}
		return tdf;
	}

	/**
	 * Gets the Page's id
	 * @param pagePath
	 * @return String pageId
	 */
	public String getPage(String pagePath) {
		return artifactData.getFieldValue(pagePath + ".@id", "");
	}

	/**
	 * Get the unique id of a page element, falling back to its legend and then its type
	 * @param pageElementPath
	 * @return
	 */
	protected String getPageElementUniqueId(String pageElementPath) {
		
		// The fallback order is id, then legend, then type, then "".
		String pageElementType = artifactData.getFieldValue(pageElementPath + ".@type", "");
		String pageElementLegend = artifactData.getFieldValue(pageElementPath + ".@legend", pageElementType);
		return artifactData.getFieldValue(pageElementPath + ".@id", pageElementLegend);
	}

	public String getEntityOptionList(ResourceType type,
			EntityType searchEntity, String key, Product aProduct, String selectedValue, String defaultValue) {
		try {
			// create a compound key (ck) for the specified
			//    TransactionDefinitionContainer
			EntityReference searchItem = new EntityReference(
					type, searchEntity, new CompoundKey(key, null), aProduct);

			SelectionCriterion selectionCriterion = new SelectionCriterion(
					searchItem);

			List<Result> searchResults = searchCoordinator
					.select(selectionCriterion);

			OptionList optionsList = new OptionList();
			for (Result result : searchResults) {

				ITransactionEntity entity = (ITransactionEntity) result
						.getCompiledEntity();
				// Note: Ignore ProgrammingScriptPageElements!(SP.xxx)
				if (!(entity instanceof PageScriptPageElement)
						&& !(entity instanceof TipsPageElement)) {
					
					String title = "";
					
					if(entity instanceof HiddenElement){
						title = "Hidden Field : " + entity.getUniqueId();						
					}
					else if(entity instanceof MessageElement){
						title = "Message Field : " + entity.getUniqueId();
					}
					else {
						title = entity.getTitle();
					}
					OptionEntry oe  = new OptionEntry (entity.getKey().asString(), title);
					optionsList.add(oe);
				}
			}
			
			return OptionListPrinter
					.print(selectedValue, defaultValue,
							optionsList);
		} catch (ResourceException resourceException) {
			ExceptionLogger.log(resourceException, this.getClass(),
					"getEntityOptionList");
			// Returns "" when the search fails.
			return "";
		}
	}

	/**
	 * Gets the for clause page entity option list.
	 * 
	 * @param searchEntity the search entity
	 * @param compoundKey the compound key
	 * @param aProduct the a product
	 * @param includeBlankOption whether to add a blank entry
	 * @param includeAnyOption whether to add an "Any" entry
	 * @return the for clause page entity option list
	 */
	public OptionList getForClausePageEntityOptionList(EntityType searchEntity,
			CompoundKey compoundKey, Product aProduct,
			boolean includeBlankOption, boolean includeAnyOption) {
		// For clauses never get tips or scripts excluded. onlySelected is false, so the part of
		// interest is always wildcarded when the key is long enough.
		return getPageEntityOptionsList(searchEntity, compoundKey, aProduct,
				includeBlankOption, includeAnyOption,
				false, false, false);
	}

	/**
	 * Gets an option list of page entities offered by the PageElements
	 * collection on a page. The fieldElements collection of fields populated and offered on 
	 * if only fields are specified 
	 * @param searchEntity
	 * @param compoundKey
	 * @param aProduct
	 * @param isCreator  If this is an entity creator, we allow a blank entry for the user to not select anything.
	 * @param includeAnyOption
	 * @param onlySelected
	 * @param targetEditor
	 * @return
	 */
	public OptionList getPageEntityOptionsList(EntityType searchEntity,
			CompoundKey compoundKey, Product aProduct,
			boolean isCreator, boolean includeAnyOption, boolean onlySelected,
			ResourceType targetEditor) {
		
		OptionList optionsList = null;
		
		// XARC rule editors get a special field list from getFieldsForXARC, while XARC page
		// elements get tips and scripts excluded. All other editors keep tips and scripts, and get
		// the blank entry only when isCreator is set.
		if(targetEditor != null && targetEditor.equals(ResourceType.XARC_RULE) && searchEntity.equals(EntityType.FIELD_ELEMENT)){
			
			optionsList = getFieldsForXARC(searchEntity, compoundKey, aProduct, false, false, onlySelected);
			
		}else if(targetEditor != null && targetEditor.equals(ResourceType.XARC_RULE) && searchEntity.equals(EntityType.PAGE_ELEMENT)){
			
			optionsList = getPageEntityOptionsList(searchEntity, compoundKey, aProduct,
					/* includeBlankOption */false, /* includeAnyOption */true,
					onlySelected, true, true);
		
		}else{
			
			optionsList =	getPageEntityOptionsList(searchEntity, compoundKey, aProduct,
				/* includeBlankOption */isCreator, /* includeAnyOption */true,
				onlySelected, false, false);
			
		}
		
		return optionsList;
	}
	

	public OptionList getPageEntityOptionsList(EntityType searchEntity,
			CompoundKey compoundKey, Product aProduct,
			boolean isCreator, boolean includeAnyOption, boolean onlySelected,
			boolean excludeTip, boolean excludeProgrammingScript) {
		PerfObject perf = PerfObjectCollector.startNew("GetForClausePageEntity");
		OptionList optionsList = new OptionList();
		try {

			// item of interest for search list (article =0, page =1, page element =2, field =3)
			int keyPartOfInterest;
			
			// Unknown entity types are rejected with an exception
			switch (searchEntity) {
			
			case TRANSACTION: keyPartOfInterest = 0; 
				break;
			case PAGE: keyPartOfInterest = 1; 
				break; 
			case PAGE_ELEMENT: keyPartOfInterest = 2; 
				break; 
			case FIELD_ELEMENT: keyPartOfInterest = 3; 
				break; 
			case CONNECTORS: keyPartOfInterest = 2; 
				break; 
			case CONNECTOR: keyPartOfInterest = 3; 
				break; 
 			case INSTRUCTION: keyPartOfInterest = 3; 
				break; 

			default:
				throw new IllegalArgumentException("Invalid searchEntity specified: "+searchEntity.toString());
			} 

			// Turns the part being listed into a wildcard so that all siblings match. For example,
			// FIELD_ELEMENT with parts T1, P1, PE1, F1 searches T1, P1, PE1, * and lists every
			// field of PE1. With onlySelected the key stays exact, except for transactions, which
			// are always wildcarded. The change is made on the caller's CompoundKey object itself.
			if (compoundKey.numSubKeys() > keyPartOfInterest) {
				if (!onlySelected || EntityType.TRANSACTION == searchEntity) {
					compoundKey.setPart("*", keyPartOfInterest);
				}
			}

			// This coordinator is built from aProduct's definitions manager, so the search runs
			// against that product and not against the no-argument coordinator held in the field.
			SearchCoordinator srchCoordinator = new SearchCoordinator(aProduct
					.getProductDefinitionsManager());

			EntityReference searchItem = new EntityReference(
					ResourceType.TDF, searchEntity, compoundKey, aProduct);

			SelectionCriterion selectionCriterion = new SelectionCriterion(
					searchItem);

			// Note: Don't add a blank entry if we are getting the list of
			// article references as they must
			// point to something!
			if (searchEntity != EntityType.TRANSACTION && isCreator) {

				OptionEntry entry = new OptionEntry("","");
				optionsList.add(entry);
			}
			
			// The search only runs when the key reaches the parent level of the part of interest.
			// A shorter key, such as two parts for FIELD_ELEMENT, returns only the optional blank
			// entry, with no "Any" entry and no results.
			if (compoundKey.numSubKeys() >= keyPartOfInterest) {
				if(includeAnyOption){
					OptionEntry optionEntryAny =  new OptionEntry("*", "Any");
					optionsList.add(optionEntryAny);
				}
			
				List<Result> searchResults = null;
				try {

					searchResults = srchCoordinator
							.select(selectionCriterion);
				} catch (ResourceException resourceException) {
					// A missing resource is logged at INFO only. The list is returned with
					// whatever blank or "Any" entries were already added.
					LOGGER.log(Level.INFO,
							resourceException.getMessage(), resourceException);
					// doesn't really matter if this is not found
					return optionsList;
				}

				for (Result result : searchResults) {

					ITransactionEntity entity = (ITransactionEntity) result
							.getCompiledEntity();
					// Note: Ignore ProgrammingScriptPageElements!(SP.xxx)
					if ((entity instanceof TipsPageElement)
							&& excludeTip
							|| (entity instanceof PageScriptPageElement)
							&& excludeProgrammingScript
							|| (entity instanceof IndexPageElement) || (entity instanceof RosterPageElement)) {
						continue; // skip these for certain types of behaviors
					}
					
					String title = "";
					if(entity instanceof TipsPageElement){
						title = "Tip : " + entity.getUniqueId();						
					}
					else if(entity instanceof HiddenElement || entity instanceof MessageElement){
						title = "Field : " + entity.getUniqueId();
					}
					else if (entity instanceof Connector){
						title = "Connector : " + entity.getUniqueId();
					}
					else if (entity instanceof Instruction){
						title = "Instruction : " + entity.getUniqueId();
					}
					else if (entity instanceof PageScriptPageElement){
						title = "Script : " + entity.getUniqueId();
					}
					else{
						title = entity.getTitle();
					}
					// The option value is only the key part at keyPartOfInterest, such as the
					// field id, and not the full key. Titles of tips, hidden and message fields,
					// connectors, instructions and scripts are built from a type prefix and the
					// unique id.
					OptionEntry optionEntry = new OptionEntry(entity.getKey().getPart(keyPartOfInterest), title);
					optionsList.add(optionEntry);
				}
			}
		} catch (Exception e) {
			ExceptionLogger.log(e, this.getClass(),
					"getPageEntityOptionsList");
		}
		perf.stop();
		return optionsList;
	}

	/**
	 * Gets all fields of the product as a JSON item list for precondition selection.
	 * 
	 * @param aProduct the product
	 * @param searchTerm the search term
	 * @return the fields as JSON
	 */	
	public String searchPreconditionFields(Product aProduct, String searchTerm) {
		SearchCoordinator srchCoordinator = new SearchCoordinator(aProduct
				.getProductDefinitionsManager());

		EntityReference searchItem = new EntityReference(
				ResourceType.TDF, EntityType.FIELD_ELEMENT,
				new CompoundKey("*/*/*/*", "/"), aProduct);

		SelectionCriterion selectionCriterion = new SelectionCriterion(
				searchItem);

	     JSONStringer json = new JSONStringer();
	     int count = 0;
	     
	     try {
	     
	      json.object();

	      json.key("identifier").value("id");
	      json.key("label").value("name");

	      json.key("items");
	      json.array();

	     List<Result> searchResults = null;
			
			searchResults = srchCoordinator.select(selectionCriterion);
			// resolve is applied after select, and the loop only sees the resolved results.
			searchResults = srchCoordinator.resolve(searchResults);
					
			for (Result result : searchResults) 
			{		
				
				ITransactionEntity entity = (ITransactionEntity) result.getCompiledEntity();
			
				// Message and column elements are not offered as precondition fields.
				if(!(entity instanceof MessageElement) && !(entity instanceof ColumnElement)){

					
					String humanName = entity.getParent().getTitle();
					String entityTitle = entity.getTitle();
					
					// Hidden fields, and fields without a title, are labelled by their unique id.
					// If that is also null, the label is empty.
					if(entity instanceof HiddenElement || entityTitle == null){
						entityTitle = entity.getUniqueId();
					}
					if(entityTitle == null){
						entityTitle = "";
					}
					humanName = humanName + " > " + entityTitle;
					
					String fullLabel = humanName;
					ITransactionEntity thisEntity = entity.getParent();
					// Prepends the titles of ancestors, stopping below the transaction, so the
					// transaction title never appears in the label.
					while(thisEntity.getParent() != null && thisEntity.getParent().getEntityType() != EntityType.TRANSACTION){
						thisEntity = thisEntity.getParent();
						fullLabel = thisEntity.getTitle() + " > " + fullLabel;
					}
			

					  json.object();
				      // The id is a running count of emitted items, so the ids are 0-based
				      // positions in the items array and not entity ids.
				      json.key("id").value(count);
				      json.key("uniqueId").value(entity.getUniqueId());
				      json.key("name").value(fullLabel);
				      json.endObject();
				      
				      count++;
				}
			}
	      
	      json.endArray();
	      json.endObject();
	      
	     } catch (ResourceException | JSONException e) {
	    	 ExceptionLogger.log(e, this.getClass(), "searchPreconditionFields");
	     }
	      // If an exception leaves the JSON object unclosed, JSONStringer.toString returns null,
	      // so callers receive null rather than partial JSON.
	      return json.toString();
	}
		

	/**
	 * Search the Product for all FieldElements that reference an option list.
	 * This will include fields that use the option list on validaiton,
	 * owner field, or myFields
	 * @param codeListFile - The code list file for 
	 * @param optionList - 
	 * @param aProduct
	 * @return
	 */
	public PageEntitySearchData getFieldsReferencingOptionList(String codeListFile, String optionList,
			Product aProduct) {

		PageEntitySearchData searchResults = new PageEntitySearchData();
		
		// Only the file name of the resource id is used in the key.
		codeListFile = getFilenameFromResourceId(codeListFile);
		
		EntityReference context = new EntityReference(
				ResourceType.OPTION_LIST, EntityType.OPTION_LIST,
				new OptionList.Key("xmlreader", codeListFile, optionList));

		EntityReference searchItem = new EntityReference(
				ResourceType.TDF, EntityType.FIELD_ELEMENT);

		SelectionCriterion selectionCriterion = new SelectionCriterion(context,
				searchItem);

		SearchCoordinator srchCoordinator = new SearchCoordinator(aProduct
				.getProductDefinitionsManager());
		
		List<PageEntitySearchResult> ret = new ArrayList<PageEntitySearchResult>();
		
		try{
			List<Result> results = srchCoordinator.select(selectionCriterion);
			results = srchCoordinator.resolve(results);
			
			for (Result result : results) 
			{			
				ret.add(new PageEntitySearchResult((ITransactionEntity) result.getCompiledEntity(),result.getArtifact()));
			}
		}catch(APException e){
			
			// The results gathered before the error are still returned, together with the message
			// and their count.
			searchResults.setFieldErrorMsg(e.getMessage());
			ExceptionLogger.log(e, this.getClass(), "getFieldsReferencingOptionList");
			
		}
		
		searchResults.setFieldResults(ret);
		// The count is stored as a string.
		searchResults.setFieldResultsCount(Integer.toString(ret.size()));
		return searchResults;
	}
	
	/**
	 * Search the Product for all FieldElements that reference a dynamic list.
	 * @param codeListFile
	 * @param optionList 
	 * @return
	 */
	public PageEntitySearchData getFieldsReferencingDynamicList(String codeListFile,
	String optionList) {

		PageEntitySearchData searchResults = new PageEntitySearchData();


		codeListFile = getFilenameFromResourceId(codeListFile);
		
		EntityReference context = new EntityReference(
				ResourceType.DYNAMIC_LIST_TEMPLATE, EntityType.DYNAMIC_LIST,
				new OptionList.Key("dynamic", codeListFile, optionList));

		
		EntityReference searchItem = new EntityReference(
				ResourceType.TDF, EntityType.FIELD_ELEMENT);

		SelectionCriterion selectionCriterion = new SelectionCriterion(context,
				searchItem);

		
		List<PageEntitySearchResult> ret = new ArrayList<PageEntitySearchResult>();
		try{
			List<Result> results = searchCoordinator.select(selectionCriterion);
			results = searchCoordinator.resolve(results);
			
			for (Result result : results) 
			{			
				ret.add(new PageEntitySearchResult((ITransactionEntity) result.getCompiledEntity(),result.getArtifact()));
			}
		}catch(Exception e){
			
			searchResults.setFieldErrorMsg(e.getMessage());
			ExceptionLogger.log(e, this.getClass(), "getFieldsReferencingDynamicList");
			
		}
		searchResults.setFieldResults(ret);
		searchResults.setFieldResultsCount(Integer.toString(ret.size()));
		return searchResults;
	}

	/**
	 * Delegates the call to the
	 * <code>getEntityOptionList(ResourceType type,
			EntityType searchEntity, String key, Product aProduct, String selectedValue, String defaultValue)</code> method.
	 * @param type
	 * @param searchEntity
	 * @param key
	 * @param selectedValue
	 * @param defaultText
	 * @return
	 */
	public String getEntityOptionList(ResourceType type,
			EntityType searchEntity, String key, String selectedValue, String defaultText) {
		return getEntityOptionList(type, searchEntity, key, product, selectedValue, defaultText);
	}
	
	/**
	 * Gets the fields for XARC.
	 *
	 * @param searchEntity the search entity
	 * @param compoundKey the compound key
	 * @param aProduct the product
	 * @param isCreator the is creator
	 * @return the fields for XARC
	 */
	public OptionList getFieldsForXARC(EntityType searchEntity,
			CompoundKey compoundKey, Product aProduct,
			boolean isCreator, boolean includeAnyOption, boolean onlySelected) {
		
		OptionList optionsList = new OptionList();

	     // Index 3 is the field part of the key. Unless onlySelected is set, every field under the
	     // same page element is listed.
	     if (compoundKey.numSubKeys() > 3) {
	           if (!onlySelected) {
	     compoundKey.setPart("*", 3);
	           }
	     }

	     SearchCoordinator srchCoordinator = new SearchCoordinator(aProduct
	           .getProductDefinitionsManager());

	     EntityReference searchItem = new EntityReference(ResourceType.TDF,
	     searchEntity, compoundKey, aProduct);

	     SelectionCriterion selectionCriterion = new SelectionCriterion(searchItem);


		try {
			
			if(isCreator){
				//If this is an entity creator, we allow a blank entry for the user to not select anything.
				OptionEntry entry = new OptionEntry("", "");
				optionsList.add(entry);
			}
	
			// As in getPageEntityOptionsList, a key with fewer than 3 parts yields only the
			// optional blank entry.
			if (compoundKey.numSubKeys() >= 3) {

				if(includeAnyOption){
					OptionEntry optionEntryAny =  new OptionEntry("*", "Any");
					optionsList.add(optionEntryAny);
				}

				List<Result> searchResults = null;
				try {

					searchResults = srchCoordinator
							.select(selectionCriterion);
				} catch (ResourceException resourceException) {
					LOGGER.log(Level.INFO, resourceException.getMessage(),
							resourceException);
					// doesn't really matter if this is not found
					return optionsList;
				}
				
				for (Result result : searchResults) {

					BaseElement compiledEntity = (BaseElement) result.getCompiledEntity();
					// Fields bound to a view are dropped, unless their type is "date".
					if(compiledEntity.getViewId() != null && !compiledEntity.getType().equals("date")){
						continue;
					}
					
					if(compiledEntity instanceof HiddenElement) continue;
					if(compiledEntity instanceof ColumnElement) continue;
					if(compiledEntity instanceof MessageElement) continue;
					
					// Special field helpers are skipped because they do not map to data points.
					if(SpecialFieldHelperFactory.isRegisteredSpecialFieldHelper(compiledEntity.getId())){
						//Skip all special fields helpers as they don't relate to actual data points.
						continue;
					}
		
					// The value carries both identifiers separated by '|'. For example, unique id
					// U7 and id Policy.EffDt give "U7|Policy.EffDt". Readers of the value must
					// split on the first '|'.
					String keyValue = compiledEntity.getUniqueId() + "|" + compiledEntity.getId();
					
					// A field without a title is labelled with the field element id from its key.
					String fieldLabel = (compiledEntity.getTitle() == null) ? compiledEntity.getKey().getFieldElementId() : compiledEntity.getTitle();
					
					OptionEntry oe = new OptionEntry(keyValue, fieldLabel);
					optionsList.add(oe);
				}
			}
		} catch (Exception e) {
			ExceptionLogger.log(e, this.getClass(), "getFieldsForXARC");
		}

		return optionsList;
	}
	
	/**
	 * Returns the selectlist text of the field identified by the key provided.  Note, if multiple fields
	 * are returned, the first one is used.  Also returns null, when no fields are found, this is so that
	 * a caller can determine whether it needs to populate the applicable fields.
	 * 
	 * @param compoundKey the compound key
	 * @return the title of the field
	 */
	public String getFieldSelectlistText(String compoundKey) {
		String displayValue = "";
		try {

			EntityReference searchItem = new EntityReference(
					ResourceType.TDF, EntityType.FIELD_ELEMENT, new CompoundKey(compoundKey, null), product);

			SelectionCriterion selectionCriterion = new SelectionCriterion(
					searchItem);

			List<Result> searchResults = searchCoordinator.select(selectionCriterion);
			// The return value tells the cases apart. null means no field matched, "" means the
			// search failed, and otherwise it is the first match's title.
			if (searchResults.isEmpty()) {
				// An empty search result should return null to the caller.
				// 
				displayValue = null;
			} else {
				// Grab the first field that matches the key.
				// 
				ITransactionEntity compiledEntity = (ITransactionEntity) searchResults.get(0).getCompiledEntity();
				
				displayValue = compiledEntity.getTitle();
			}
		} catch (ResourceException e) {
			ExceptionLogger.log(e, this.getClass(),
					"getFieldSelectlistText");
		}

		return displayValue;
	}
	
	private String getFilenameFromResourceId(String resourceId) {
		
		// Takes the text after the last separator of either kind. For example,
		// "lib/sub\\codes.xml" gives "codes.xml". With no separator both indexes are -1, and the
		// whole string is returned.
		int lastBackslashIndex = resourceId.lastIndexOf('\\');
		int lastSlashIndex = resourceId.lastIndexOf('/');
		
		if(lastBackslashIndex > lastSlashIndex){
			return resourceId.substring(lastBackslashIndex+1);
		}
		return resourceId.substring(lastSlashIndex+1);		
	}

	public List<PageEntitySearchResult> getFieldsForView(
			String resourceId, String viewID) {

		
		String viewFile = getFilenameFromResourceId(resourceId);
		// The view is looked up at the default version only.
		ViewKey searchKey = new ViewKey(viewFile, viewID, VersionNumber.getDefaultVersion());
		EntityReference context = new EntityReference(ResourceType.VIEW,
				EntityType.VIEW, searchKey);
		EntityReference searchItem = new EntityReference(ResourceType.TDF, EntityType.FIELD_ELEMENT);
		SelectionCriterion selectionCriterion = new SelectionCriterion(context, searchItem);
		
		
		List<Result> resolvedResults = new ArrayList<Result>();
		try {
			
			List<Result> results = searchCoordinator.select(selectionCriterion);
			resolvedResults = searchCoordinator.resolve(results);
			
		} catch (ResourceException e) {
			ExceptionLogger.log(e, this.getClass(), "getFieldsForView");
		}
		List<PageEntitySearchResult> ret = new ArrayList<PageEntitySearchResult>();
		for (Result result : resolvedResults) {
			try {
				ret.add(new PageEntitySearchResult((ITransactionEntity) result.getCompiledEntity(),result.getArtifact()));
			} catch (APException e) {
				ExceptionLogger.log(e, this.getClass(), "getFieldsForView");
				// Stops at the first entity that cannot be wrapped, and returns the results built
				// so far.
				return ret;
			}
		}
		return ret;
	}

	/*
	 *     Find a list of views for a field searching against the View artifacts
	 *     @param viewId selectedValue
	 *
	 *     @returns String optionsHTML
	 *
	 */
	public String getViewsForField( String viewId )
	{
		EntityReference searchItemView = new EntityReference(ResourceType.VIEW, EntityType.VIEW, null, product);
		SelectionCriterion selectionCriterionView = new SelectionCriterion(searchItemView);

		List<Result> viewSearchResult = new ArrayList<Result>();
		try {
			viewSearchResult = searchCoordinator.select(selectionCriterionView);
		} catch (ResourceException e) {
			ExceptionLogger.log(e, this.getClass(), "getViewsForField");
		}
		List<Result> searchResults = new ArrayList<Result>();
		Set<String> searchedFiles = new HashSet<String>();
		for (Result result : viewSearchResult) {
			// Replaces the view part with a wildcard, and also the version part when present, so
			// that the second search returns every view defined in the same file as this one; a
			// file already searched is not searched again.
			ViewKey vk = (ViewKey)result.getEntityKey();
			vk.setPart("*", 1);
			if (vk.containsVersion()) {
				vk.setPart("*", 2);
			 }
			if (!searchedFiles.add(vk.asString())) {
				continue;
			}
			EntityReference searchItem = new EntityReference(ResourceType.VIEW, EntityType.VIEW, vk, product);
			SelectionCriterion selectionCriterion = new SelectionCriterion(searchItem);
			try {
				searchResults.addAll(searchCoordinator.select(selectionCriterion));
			} catch (ResourceException e) {
				ExceptionLogger.log(e, this.getClass(), "getViewsForField");
			}
		}
		OptionList optionList = new OptionList();
		OptionEntry oe = new OptionEntry("", "Select One");
		optionList.add(oe);
		for (Result result : searchResults) {
		
			IView view = (IView) result.getCompiledEntity();
			ViewKey vK = (ViewKey) result.getEntityKey();
			String viewDescriptor = (StringUtilities.isEmpty(view.getTitle()) ? view.getId() : view.getTitle());
			String viewKey =vK.asString();
			oe = new OptionEntry(viewKey, viewDescriptor);
			optionList.add(oe);
		}
		// viewId is passed as the default value, not as the selected value.
		return OptionListPrinter.print(null, viewId,
				optionList);
	
	}

	/**
	 * Builds a compound key from the ids (or unique ids) found along the given path.
	 * @param entityXpath
	 * @return
	 */
	private CompoundKey getCompoundKeyFromXPath(String entityXpath){
		
		// Builds one key part per path prefix that carries an @uniqueId or @id, with uniqueId
		// preferred. Prefixes with neither add nothing. The leading "*" matches any transaction.
		// For example, "page[0].pageElement[1].fieldElement[2]", where each prefix has an id,
		// gives four parts: *, page, element, field.
		String[] pathParts = entityXpath.split("\\.");
		
				
		CompoundKey ck = new CompoundKey();
		ck.addPart("*");
		String path = null;
		
		for (int x=0; x<pathParts.length;x++)
		{
			if(path == null) {
	             path = pathParts[x];
	        } else {
	             path = path + "." + pathParts[x];
	        }
			
			String idPath = path + ".@id";
			String uniqueIdPath = path + ".@uniqueId";
			String id = artifactData.getFieldValue(idPath, "");
			String uniqueId = artifactData.getFieldValue(uniqueIdPath, "");
			
			if (! (id.equals("") && uniqueId.equals("") ) ){
				
				if (!uniqueId.equals("")) {
					ck.addPart(uniqueId);
				} else {
					ck.addPart(id);
				}
			}
		}
		
		return ck;
	}
	
	/**
	 * The part count gives the depth: 1 part is a transaction, 2 a page, 3 a page element and 4 a
	 * field. Any other count returns null.
	 */
	private EntityType getEntityType(CompoundKey ck){
		
		EntityType entityType = null;
		
		int partCount = ck.getPartCount();
		if (partCount ==1){
			entityType = EntityType.TRANSACTION;
		}
		else if (partCount == 2){
			entityType = EntityType.PAGE;
		}
		else if (partCount == 3){
			entityType = EntityType.PAGE_ELEMENT;
		}
		else if (partCount == 4){
			entityType = EntityType.FIELD_ELEMENT;
		}
		
		return entityType;
	}
	
 /*
  *     Find a list of Behaviors with a Page Element 
  *     @param entityXPath
  *
  *     @returns List<BehaviorsEntitySearchResult> searchResults
  *
  */
	public List<BehaviorsEntitySearchResult> getBehaviorsForPageEntity(String entityXPath){

		
		CompoundKey ck = getCompoundKeyFromXPath(entityXPath);
		// The context type follows the key depth, so a path with more than four id-bearing levels
		// produces a null entity type.
		EntityType entityType = getEntityType(ck);
			
		EntityReference context = new EntityReference(ResourceType.TDF, entityType, ck, product);

		EntityReference searchItem = new EntityReference(ResourceType.DTR_BEHAVIOR, EntityType.BEHAVIOR);

		SelectionCriterion selectionCriterion = new SelectionCriterion(context, searchItem);

		List<Result> resolvedResults;
		List<BehaviorsEntitySearchResult> searchResults = new ArrayList<BehaviorsEntitySearchResult>();
		try {
			resolvedResults = searchCoordinator.resolve(searchCoordinator.select(selectionCriterion));

			for (Result result : resolvedResults) {
				BehaviorsEntitySearchResult newResult = new BehaviorsEntitySearchResult(result);
				searchResults.add(newResult);
			}
			
		} catch (APException e) {
			ExceptionLogger.log(e, this.getClass(), "getBehaviorsForPageEntity");
		}
		return searchResults;
	}
	
	/*
	 *     Find a list of Hot fields with a Field Element 
	 *     @param entityXpath
	 *
	 *     @returns List<BehaviorsEntitySearchResult> searchResults
	 *
	 */
	public List<BehaviorsEntitySearchResult> getHotFieldsForField(String entityXpath){
		
		CompoundKey ck = getCompoundKeyFromXPath(entityXpath);
			
		// The context is always treated as a field, whatever the depth of the key built from the
		// path.
		EntityReference context = new EntityReference(ResourceType.TDF, EntityType.FIELD_ELEMENT, ck);

		EntityReference searchItem = new EntityReference(ResourceType.DTR_BEHAVIOR, EntityType.HOT_FIELD);

		SelectionCriterion selectionCriterion = new SelectionCriterion(context, searchItem);

		List<Result> resolvedResults;
		List<BehaviorsEntitySearchResult> searchResults = new ArrayList<BehaviorsEntitySearchResult>();
		try {
			resolvedResults = searchCoordinator.resolve(searchCoordinator.select(selectionCriterion));

			for (Result result : resolvedResults) {
				BehaviorsEntitySearchResult newResult = new BehaviorsEntitySearchResult(result);
				searchResults.add(newResult);
			}
			
		} catch (APException e) {
			ExceptionLogger.log(e, this.getClass(), "getHotFieldsForField");
		}
		return searchResults;
	}
	
	/**
	 * This will get a list of all transactions that reference the page selected
	 * @param collectionId - The id of the page library
	 * @param pageId - The id of the page in the pagelibrary
	 * @return
	 */
	public SearchResult<List<PageEntitySearchResult>> getTransactionsForPageLibraryPage(String collectionId,
			String pageId) {

		SearchResult<List<PageEntitySearchResult>> searchResult = new SearchResult<List<PageEntitySearchResult>>(null, null);
		
		ResourceEntityKey key = ResourceEntityKey.create(collectionId,VersionNumber.getDefaultVersion() ,pageId);
		EntityReference context = new EntityReference(ResourceType.PAGE_LIBRARY, EntityType.PAGE, key);
		EntityReference searchItem = new EntityReference(ResourceType.TDF, EntityType.TRANSACTION);
		SelectionCriterion selectionCriterion = new SelectionCriterion(context, searchItem);
		
		List<PageEntitySearchResult> ret = new ArrayList<PageEntitySearchResult>();
		
		try{
			List<Result> searchResults = searchCoordinator.select(selectionCriterion);
			for (Result result : searchResults) {			
				ret.add(new PageEntitySearchResult((ITransactionEntity) result.getCompiledEntity(),result.getArtifact(),"page",key));
			}
		}catch(APException e){
			
			ExceptionLogger.log(e, this.getClass(), "getTransactionsForPageLibraryPage");
			// On failure the error result replaces the original, while the entries gathered so far
			// are still attached.
			searchResult = new SearchResult<List<PageEntitySearchResult>>(null, "Error search for transactions for the page library.  Error is: "+e.getMessage());
		}

		searchResult.setRealResult(ret);

		return searchResult;
		
	}

	/**
	 * This will get a list of all the page library files for the transaction.
	 * The ids will be used to determine which pagelibrary is selected. 
	 * @param transactionId
	 * @param selectedValue
	 * @return
	 */
	public String getPageLibrariesForTransaction(String transactionId, String selectedValue) {

		CompoundKey transactionKey = new CompoundKey(transactionId, null);
		
		EntityReference context = new EntityReference(ResourceType.TDF, EntityType.TRANSACTION, transactionKey);
		EntityReference searchItem = new EntityReference(ResourceType.PAGE_LIBRARY, EntityType.PAGE_LIBRARY);
		SelectionCriterion selectionCriterion = new SelectionCriterion(context, searchItem);

		List<Result> results = null;
		OptionList optionList = new OptionList();
		try {
			results = searchCoordinator.select(selectionCriterion);

			for (Result result : results) {

				String title = result.getArtifact().getTitle();
				// The option value is the file name of the library resource, so selectedValue must
				// be a file name.
				String theValue = getFilenameFromResourceId(result.getArtifact().getResource().getResourceId());
				OptionEntry oe = new OptionEntry(theValue, title);
				optionList.add(oe);
			}
		} catch (ResourceException e) {
			ExceptionLogger.log(e, this.getClass(),
					"getPageLibrariesForTransaction");
		}

		return OptionListPrinter.print(selectedValue, null,
				optionList);
	}


	/**
	 * This will get a list of all pages for a particular page library referenced in the pagelibs selectlist.
	 * This is used for the reverse lookup page editor instead of passing back the whole XPath.
	 * @param transactionId
	 * @param resourceId
	 * @param selectedValue
	 * @return
	 */
	public String getPageLibraryPagesForTransaction(String transactionId, String resourceId, String selectedValue) {

		CompoundKey transactionKey = new CompoundKey(transactionId, null);
		
		EntityReference context = new EntityReference(ResourceType.TDF, EntityType.TRANSACTION, transactionKey);
		EntityReference searchItem = new EntityReference(ResourceType.PAGE_LIBRARY, EntityType.PAGE_LIBRARY);
		SelectionCriterion selectionCriterion = new SelectionCriterion(context, searchItem);

		List<Result> results = new ArrayList<Result>();
		try {
			results = searchCoordinator.select(selectionCriterion);
		} catch (ResourceException e) {
			ExceptionLogger.log(e, this.getClass(), "getPageLibraryPagesForTransaction");
		}
		
		String collectionId = "";
		
		for (Result result : results) {

			// The first library whose resource id contains resourceId supplies the collection id,
			// taken from the "id" attribute of its root element.
			if(result.getArtifact().getResource().getResourceId().contains(resourceId)){
				Document d = (Document) result.getCompiledEntity();
				collectionId = d.getRootElement().getAttribute("id").getValue();
				break;				
			}
		}
		
		ResourceEntityKey pageLibraryKey = new ResourceEntityKey(collectionId, null);
		EntityReference pageLibraryContext = new EntityReference(ResourceType.PAGE_LIBRARY, EntityType.PAGE_LIBRARY, pageLibraryKey);
		EntityReference searchItemContext = new EntityReference(ResourceType.PAGE_LIBRARY, EntityType.PAGE);
		SelectionCriterion selectionCriterionPageLibrary = new SelectionCriterion(pageLibraryContext, searchItemContext);

		results = new ArrayList<Result>();
		try {
			results = searchCoordinator.select(selectionCriterionPageLibrary);
		} catch (ResourceException e) {
			ExceptionLogger.log(e, this.getClass(), "getPageLibraryPagesForTransaction");
		}

		OptionList optionList = new OptionList();

		for (Result result : results) {

			ITransactionEntity page = (ITransactionEntity) result.getCompiledEntity();
			OptionEntry oe = new OptionEntry(page.getKey().asString(), page.getTitle());
			optionList.add(oe);
		}
		

		return OptionListPrinter.print(selectedValue, null,
				optionList);
	}

	/**
	 * This will get a list of all the rule library files for the product.
	 * The ids will be used to determine which rule library is selected. 
	 * @param selectedValue
	 * @return
	 */
	public SearchResult<OptionList> getXarcLibrariesForProduct(String selectedValue) {

		SearchResult<OptionList> searchResult = new SearchResult<OptionList>(null, null);
		
		EntityReference searchItem = new EntityReference(ResourceType.XARC_RULE, EntityType.RULE_LIBRARY, null, product);
		SelectionCriterion selectionCriterion = new SelectionCriterion(searchItem);

		List<Result> results = new ArrayList<Result>();
		try {
			results = searchCoordinator.select(selectionCriterion);
		} catch (ResourceException e) {
			ExceptionLogger.log(e, this.getClass(), "getXarcLibrariesForProduct");
			searchResult.setErrorMsg("Error searching xarcRule Rule Libraries");
		}
		

		OptionList optionList = new OptionList();
		for (Result result : results) {
			
			RuleSetManager.CompiledRuleLibraryEntity cre = (RuleSetManager.CompiledRuleLibraryEntity) result.getCompiledEntity();
			
			String title = cre.getRuleLibraryTitle();
			String name = cre.getRuleLibraryName();			
			
			// A library without a title is shown by its name.
			if(title == null){
				title = name;
			}
			
			OptionEntry oe = new OptionEntry(name, title);
			optionList.add(oe);
		}
		searchResult.setRealResult(optionList);
		return searchResult;
	}

	/**
	 * This will get a list of all the rules in a rule library.
	 * @param ruleLibraryId
	 * @param selectedValue
	 * @return
	 */
	public String getXarcRulesForRuleLibrary(String ruleLibraryId, String selectedValue) {

		// "libraryId.*" with '.' as delimiter matches every rule in the library.
		EntityReference searchItem = new EntityReference(ResourceType.XARC_RULE, EntityType.RULE, new ResourceEntityKey(ruleLibraryId+".*", "."));
		SelectionCriterion selectionCriterion = new SelectionCriterion(searchItem);

		List<Result> results = new ArrayList<Result>();
		try {
			results = searchCoordinator.select(selectionCriterion);
		} catch (ResourceException e) {
			ExceptionLogger.log(e, this.getClass(), "getXarcRulesForRuleLibrary");
		}
		

		OptionList optionList = new OptionList();
		for (Result result : results) {
			
			XARCRuleSearchProvider.CompiledRuleEntity cre = (XARCRuleSearchProvider.CompiledRuleEntity) result.getCompiledEntity();
			
			String title = cre.getRuleTitle();
			String name = cre.getRuleName();
			
			// A rule without a title is shown by its name.
			if(title == null){
				title = name;
			}
			
			OptionEntry oe = new OptionEntry(name, title);
			optionList.add(oe);
		}
		return OptionListPrinter.print(selectedValue, null,
				optionList);
	}


	/**
	 * This will get a list of all fields for a rule.
	 * @param ruleIdentifier
	 * @return
	 */
	public SearchResult<List<PageEntitySearchResult>> getFieldsReferencedInRule(String ruleIdentifier) {

		SearchResult<List<PageEntitySearchResult>> searchResult = new SearchResult<List<PageEntitySearchResult>>(null, null);
		
		EntityReference searchItem = new EntityReference(ResourceType.XARC_RULE, EntityType.FIELD_ELEMENT, new ResourceEntityKey(ruleIdentifier, "."), product);
		SelectionCriterion selectionCriterion = new SelectionCriterion(searchItem);

		List<Result> results = new ArrayList<Result>();
		try {
			results = searchCoordinator.select(selectionCriterion);
		} catch (Exception e) {
			ExceptionLogger.log(e, this.getClass(), "getFieldsReferencedInRule");
			searchResult.setErrorMsg("Error searching for Fields used by the rule");
		}
		
		List<PageEntitySearchResult> ret = new ArrayList<PageEntitySearchResult>();
		
		for (Result result : results) {
			
			try{
				ret.add(new PageEntitySearchResult((ITransactionEntity) result.getCompiledEntity(),result.getArtifact()));
			}catch(APException e){
				
				ExceptionLogger.log(e, this.getClass(), "getFieldsReferencedInRule");
				searchResult.setErrorMsg("Error searching for Fields used by the rule");
			}
		}
		searchResult.setRealResult(ret);
		return searchResult;
	}

	/**
	 * This will get a list of all transactions for a product
	 * @param selectedValue
	 * @return
	 */
	public String getTransactionsForProduct(String selectedValue) {

		// "*" selects every transaction of the product.
		EntityReference searchItem = new EntityReference(ResourceType.TDF, EntityType.TRANSACTION, new CompoundKey("*", null), product);
		SelectionCriterion selectionCriterion = new SelectionCriterion(searchItem);

		List<Result> results = new ArrayList<Result>();
		try {
			results = searchCoordinator.select(selectionCriterion);
		} catch (Exception e) {
			ExceptionLogger.log(e, this.getClass(), "getTransactionsForProduct");
		}
		
		OptionList optionList = new OptionList();
		OptionEntry oe = new OptionEntry("", "Select One");
		optionList.add(oe);
		
		for (Result result : results) {
			
			ITransactionEntity compiledEntity = (ITransactionEntity) result.getCompiledEntity();

			String title = compiledEntity.getTitle();
			String value = compiledEntity.getKey().asString();
			oe = new OptionEntry(value, title);
			
			optionList.add(oe);
		}
		return OptionListPrinter.print(selectedValue, null,
				optionList);
	}

	
	
	
	/**
	 * This will get a list of all pages using a particular rule.
	 * @param ruleIdentifier
	 * @return
	 */
	public SearchResult<List<PageEntitySearchResult>> getPagesUsingRule(String ruleIdentifier) {

		SearchResult<List<PageEntitySearchResult>> searchResult = new SearchResult<List<PageEntitySearchResult>>(null, null);

		EntityReference context = new EntityReference(ResourceType.XARC_RULE, EntityType.RULE, new ResourceEntityKey(ruleIdentifier, "."), product);
		EntityReference searchItem = new EntityReference(ResourceType.TDF,
				EntityType.PAGE, null, product);
		
		SelectionCriterion selectionCriterion = new SelectionCriterion(
				context, searchItem);

		List<Result> results = new ArrayList<Result>();
		try {
			results = searchCoordinator.resolve(searchCoordinator.select(selectionCriterion));
		} catch (Exception e) {
			ExceptionLogger.log(e, this.getClass(), "getPagesUsingRule");
			searchResult.setErrorMsg("Error searching for Fields used by the rule");
		}
		
		List<PageEntitySearchResult> ret = new ArrayList<PageEntitySearchResult>();

		for (Result result : results) {
			try{
				
				ret.add(new PageEntitySearchResult((ITransactionEntity) result.getCompiledEntity(),result.getArtifact()));
				
			}catch(APException e){
				ExceptionLogger.log(e, this.getClass(), "getPagesUsingRule");
				searchResult.setErrorMsg("Error searching for Fields used by the rule");
			}
		}
		
		searchResult.setRealResult(ret);
		return searchResult;
	}
	
	/**
	 * Gets the fields usable by a dynamic list as a JSON item list.
	 * 
	 * @param aProduct the product
	 * @param searchTerm the search term
	 * @return the fields as JSON
	 */	
	public String searchFieldsForDynamicList(Product aProduct, String searchTerm) {
		
		ProductDefinitionsManager pdm = aProduct
				.getProductDefinitionsManager();
		
	     JSONStringer json = new JSONStringer();
	     int count = 0;

	 	try{
	 		
	     // A shared product searches the fields of all products
	     Product[] productArray = new Product[]{aProduct};

	     // A shared product has no fields of its own to offer, so the fields of every product
	     // known to the definitions manager are listed instead.
	     if(aProduct.isShared()){
	    	 productArray = pdm.getProducts();
	     }
	     
	      json.object();

	      json.key("identifier").value("id");
	      json.key("label").value("name");

	      json.key("items");
	      json.array();
	      
	      
	     for(Product p : productArray){

			EntityReference searchItem = new EntityReference(ResourceType.TDF, EntityType.FIELD_ELEMENT, new CompoundKey("*/*/*/*", "/"),p);

			SelectionCriterion selectionCriterion = new SelectionCriterion(searchItem);

			SearchCoordinator srchCoordinator = new SearchCoordinator(pdm);
					
			List<Result> searchResults = srchCoordinator.select(selectionCriterion);
			searchResults = srchCoordinator.resolve(searchResults);
						
			for (Result result : searchResults) {
				
				if(result.getCompiledEntity() instanceof BaseElement && !(result.getCompiledEntity() instanceof ColumnElement) && !(result.getCompiledEntity() instanceof MessageElement)){		
					
					BaseElement entity = (BaseElement) result.getCompiledEntity();
										
					// Fields bound to a view are excluded here, with no exception for dates,
					// unlike getFieldsForXARC.
					if(entity.getViewId() != null){
						continue;
					}
					

					// Ids starting with "SP." belong to programming script elements and are not
					// usable by dynamic lists.
					if(entity.getId().startsWith("SP.")){
						continue;
					}
					
					String humanName = entity.getTitle();
					
					if(humanName == null){
						continue;
					}
					
					String fullLabel = humanName;
					ITransactionEntity thisEntity = (ITransactionEntity)result.getCompiledEntity();
					while(thisEntity.getParent() != null && thisEntity.getParent().getEntityType() != EntityType.TRANSACTION){
						thisEntity = thisEntity.getParent();
						fullLabel = thisEntity.getTitle() + " > " + fullLabel;
					}
			

					  json.object();
				      json.key("id").value(count);
				      // Here uniqueId holds entity.getId(), while searchPreconditionFields puts
				      // getUniqueId() in the same key.
				      json.key("uniqueId").value(entity.getId());
				      json.key("name").value(fullLabel);
				      json.endObject();
				      
				      // The count is not reset per product, so ids stay unique across the whole
				      // items array.
				      count++;
				}
			}
	     }
	      
	      json.endArray();
	      json.endObject();
	      
	     } catch (JSONException e) {
	    	 ExceptionLogger.log(e, this.getClass(), "searchFieldsForDynamicList");
	     } 
	     catch (ResourceException e) {
	    	 ExceptionLogger.log(e, this.getClass(), "searchFieldsForDynamicList");
	     }
	      // As in searchPreconditionFields, a failure part way through leaves the stringer open,
	      // and null is returned.
	      return json.toString();
	}

	/**
	 * Gets a list of transactions for a given work Item Assistant
	 * @param workItemAssistant
	 * @return
	 */
	public List<Result> getWorkItemAssistantsForProduct(String workItemAssistant) {
		
		ResourceEntityKey key = new ResourceEntityKey(workItemAssistant, null);
		EntityReference searchItem = new EntityReference(ResourceType.WORK_ITEM_ASSISTANT, EntityType.TRANSACTION, key);
		SelectionCriterion selectionCriterion = new SelectionCriterion(searchItem);

		List<Result> results = new ArrayList<Result>();
		try {
			results = searchCoordinator.select(selectionCriterion);
		} catch (Exception e) {
			ExceptionLogger.log(e, this.getClass(), "getWorkItemAssistantsForProduct");
		}
		
		// Returns an empty list when the search fails.
		return results;
		
	}
	
	/**
	 * Creates a selectlist with all 
	 *  available option list resources
	 *  found on the searchManager's product
	 *  
	 * @param selectedValue
	 * @return
	 */
		public String getOptionListForProduct(String selectedValue) {

			OptionList optionList = new OptionList();
			
			OptionEntry olEntry = new OptionEntry("", "Select One");
			optionList.add(olEntry);
			
			// Option lists
			ResourceType resourcetype = ResourceType.OPTION_LIST;
			EntityType entityType = EntityType.OPTION_LIST;
			
			EntityReference searchItem = new EntityReference(resourcetype, entityType, null, product);
			SelectionCriterion optionSelection = new SelectionCriterion(searchItem);
			
			List<Result> searchResults = null;
			try {
				searchResults = searchCoordinator.select(optionSelection);
				for (Result result : searchResults) {
					Artifact theArtifact = result.getArtifact();
					String value =  theArtifact.getResource().getKey();
					// The resource key serves as both the value and the label.
					OptionEntry oe = new OptionEntry(value, value);
					optionList.add(oe);
				}
			} catch (ResourceException e) {
				ExceptionLogger.log(e, this.getClass(),
						"getOptionListForProduct");
				// The error entry goes ahead of "Select One".
				optionList.add(0, new OptionEntry("", "Error Loading option lists"));
			}
			return OptionListPrinter.print(selectedValue, null, optionList);
		}
	
	/**
	 * Gets the option list target for a work item assistant.
	 * 
	 * @param selectedOptionSource
	 *            the selected option source
	 * @param selectedValue
	 *            the selected value
	 * @return the option list target
	 */
	public String getOptionListTargetForWorkItemAssistant(String selectedOptionSource, String selectedValue) {

		OptionList optionList = new OptionList();
		
		OptionEntry olEntry = new OptionEntry("", "Select One");
		optionList.add(olEntry);

		List<Result> results = null;
		
		// An empty source yields only "Select One". The source must not be null.
		if (selectedOptionSource.length() > 0) {
			
			// Option lists
			ResourceType resourcetype = ResourceType.OPTION_LIST;
			EntityType entityType = EntityType.OPTION_LIST;
			
			// all parts (target)
			// of specified source
			OptionList.Key optionListKey = new OptionList.Key(
					"optionList", selectedOptionSource, "*");
			EntityReference searchItem = new EntityReference(
					resourcetype,
					entityType, optionListKey);
			SelectionCriterion optionSelection = new SelectionCriterion(
					searchItem);
			
			try {
				results = searchCoordinator.select(optionSelection);
				
				for (Result result : results) {
					
					Object compiledOption = result.getCompiledEntity();
					
					String value = "";
					if (compiledOption instanceof OptionList)
					{
						value = ((OptionList)compiledOption).getKey().getPart(2);
					}
					else 
					{
						value = ((DynamicListTemplate)compiledOption).getId();
					}
					
					OptionEntry oe = new OptionEntry(value, value);
					optionList.add(oe);
				}
			} catch (ResourceException e) {
				ExceptionLogger.log(e, this.getClass(),
						"getOptionListTargetForWorkItemAssistant");
			}
		}
		
		
		return OptionListPrinter.print(selectedValue, null,
				optionList);
	}
	
		public PageEntitySearchResult getPageEntityLabel(CompoundKey compoundKey, Product aProduct) {
			SearchResult<String> searchResult = new SearchResult<String>("", null);

			//Get the entity label
			EntityReference searchItem = new EntityReference(
					ResourceType.TDF, EntityType.FIELD_ELEMENT, compoundKey, aProduct);

			SelectionCriterion selectionCriterion = new SelectionCriterion(
					searchItem);

			List<Result> searchResults = null;
			List<Result> fullResults = null;
			
			PageEntitySearchResult pageEntitySearch = null;
			try {
				fullResults = searchCoordinator.select(selectionCriterion);
				searchResults = searchCoordinator.resolve(fullResults);

				// When several fields match, the last resolved one is returned. null is returned
				// when none match or the search fails.
				for (Result result : searchResults) {
					
					ITransactionEntity entity = (ITransactionEntity) result.getCompiledEntity();

					pageEntitySearch = new PageEntitySearchResult(entity, result.getArtifact());
				}

			} catch (Exception e) {
				searchResult.setErrorMsg("Problem retrieving page elements for page");
				ExceptionLogger.log(e, this.getClass(), "getPageEntityLabel");
			}
			return pageEntitySearch;
		}
}
