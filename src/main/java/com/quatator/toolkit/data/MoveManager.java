package com.quatator.toolkit.data;

import com.quatator.connector.model.Connector;
import com.quatator.domXML.ElementPathExpression;
import com.quatator.html.elements.BaseElement;
import com.quatator.html.optionutils.OptionEntry;
import com.quatator.html.optionutils.OptionList;
import com.quatator.html.optionutils.OptionListPrinter;
import com.quatator.logging.ExceptionLogger;
import com.quatator.pagebuilder.BasePageElement;
import com.quatator.pagebuilder.Page;
import com.quatator.product.EntityType;
import com.quatator.product.searching.EntityReference;
import com.quatator.product.searching.Result;
import com.quatator.product.searching.SelectionCriterion;
import com.quatator.resource.ResourceEntityKey;
import com.quatator.resource.ResourceException;
import com.quatator.resource.ResourceType;
import com.quatator.trandef.ITransactionEntity;
import com.quatator.trandef.provider.CompoundKey;
import com.quatator.xarc.search.XARCRuleSearchProvider;

import java.util.List;

/**
 * Move entities up and down by a one space or to the first position or last or at the ends of each group of repeated data, e.g. before or
 * after the ends of loops of repeated data.
 */

public class MoveManager extends SearchManager {

	/**
	 * First entry path for the page element option
	 */
	private String pageElementFirstEntryPath = null;

	public MoveManager(final ToolkitData toolkitData) {
		super(toolkitData);
	}

	/**
	 * Returns the transaction pages for the selection list represented as an HTML string
	 * 
	 * @return the pages named XPathExpression for the current transaction
	 * @param path
	 *            the current toolkit identifying path, used to exclude the page itself from the search result
	 * @param selectedValue
	 *            the select page xpath expression including page name
	 * @param entityType -
	 *            use Page or PageElement type accordingly
	 * @return <b>SearchResult<String></b> which provides a value and an associated error message (if there is a
	 *         problem).
	 */
	public SearchResult<String> getTransactionPages(final String path, final String selectedValue, final EntityType entityType) {
		
		SearchResult<String> searchResult = new SearchResult<String>(null, null);
		String pageType = "";
		OptionList optionList = new OptionList();

		List<Result> pageList = null;
		try {
			// A page library's entries are not cast to Page, so pageType stays empty for the whole
			// loop and the PAGE_ELEMENT filter below never drops anything.
			if (artifact.getResourceType().equals(ResourceType.PAGE_LIBRARY)) {
				pageList = getPageListFromPageLibrary();
			}
			else {
				pageList = getTransactionPageList();
			}

			// Counts every entry in pageList, including the ones skipped below, so "page[n]"
			// always matches the entry's position. For example, the third entry is "page[2]" even
			// if earlier ones were left out.
			int pageIndex = 0;

			if (pageList != null) {
				for (Result result : pageList) {
					ITransactionEntity page = (ITransactionEntity) result.getCompiledEntity();

					if (!artifact.getResourceType().equals(ResourceType.PAGE_LIBRARY)) {
						pageType = ((Page) page).getType();
					}

					String pagePath = "page[" + pageIndex + "]";

					// The page being moved is left out of its own target list.
					if (!pagePath.equals(path)) {
						// PAGE lists every other page. PAGE_ELEMENT lists only pages whose type is
						// not "page". Any other entity type gives an empty list.
						if (EntityType.PAGE == entityType) {
							OptionEntry option = new OptionEntry(pagePath, page.getTitle(), page.getUniqueId());
							optionList.add(option);
						}
						else if (EntityType.PAGE_ELEMENT == entityType) {
							if (!"page".equals(pageType)) {
								OptionEntry option = new OptionEntry(pagePath, page.getTitle(), page.getUniqueId());
								optionList.add(option);
							}
						}
					}
					
					// This must stay outside the exclusion check, or later indexes would shift
					// down by one.
					pageIndex++;
				}
			}
		}
		catch (Exception e) {
			// On failure, a placeholder option is added and the list so far is still printed, so
			// the caller gets markup together with the error message.
			ExceptionLogger.log(e, this.getClass(), "getTransactionPages");
			optionList.add(new OptionEntry("", ""));
			searchResult.setErrorMsg("Failed to retrieve the list of pages avaible for this transaction");
		}
		searchResult.setRealResult(OptionListPrinter.print(selectedValue, "", optionList));

		return searchResult;
	}

	/**
	 * Returns the transaction pages for the selection list represented as an HTML string, same as getTransactionPages() but only
	 * listing pages that contain a fieldset, roster or questionnaire page element
	 * 
	 * @return the pages named XPathExpression for the current transaction
	 * @param path the current toolkit identifying path, used to exclude the page itself from the search result
	 * @param selectedValue the select page xpath expression including page name
	 * @return <b>SearchResult<String></b> which provides a value and an associated error message (if there is a problem).
	 */
	public SearchResult<String> getTransactionPagesForCopy(final String path, final String selectedValue) {
		SearchResult<String> searchResult = new SearchResult<String>(null, null);
		String pageType = "";
		OptionList optionList = new OptionList();
		List<Result> pageList = null;
		try {
			if (artifact.getResourceType().equals(ResourceType.PAGE_LIBRARY)) {
				pageList = getPageListFromPageLibrary();
			}
			else {
				pageList = getTransactionPageList();
			}
			if (pageList != null) {
				int pageIndex = 0;
				for (Result result : pageList) {
					ITransactionEntity page = (ITransactionEntity) result.getCompiledEntity();
					if (!artifact.getResourceType().equals(ResourceType.PAGE_LIBRARY)) {
						pageType = ((Page) page).getType();
					}
					// The index counts every page in pageList, not only listed ones, so it stays
					// in step with the toolkit data paths.
					String pagePath = "page[" + pageIndex + "]";
					if (!pagePath.equals(path)) {
						// Same rule as the PAGE_ELEMENT case above: pages of type "page" are never
						// copy targets. In a page library pageType stays empty, so only the copy
						// check below applies.
						if (!"page".equals(pageType)) {
							if (shouldPageIncludedForCopy(page.getUniqueId())) {
								OptionEntry option = new OptionEntry(pagePath, page.getTitle(), page.getUniqueId());
								optionList.add(option);
							}
						}
					}
					pageIndex++;
				}
			}
		}
		catch (Exception e) {
			ExceptionLogger.log(e, this.getClass(), "getTransactionPages");
			optionList.add(new OptionEntry("", ""));
			searchResult.setErrorMsg("Failed to retrieve the list of pages avaible for this transaction");
		}
		searchResult.setRealResult(OptionListPrinter.print(selectedValue, "", optionList));
		return searchResult;
	}

	/**
	 * Check whether particular page should be included in the select list of Copy
	 * 
	 * @return boolean value
	 * @param pageId Page Unique Id
	 *         
	 */
	private boolean shouldPageIncludedForCopy(String pageId) {
		
		// Selects by id rather than position. For example, pageId "p1" gives
		// page[@id="p1"].pageElement.
		String path = "page[@id=\"" + pageId + "\"].pageElement";
		int count = toolkitData.getToolkitDataCollection().getCount(path);
		
		// A page with no page elements gives a count of 0 and is not offered for copy.
		if (count > 0) {
			
			for (int i = 0; i < count; i++) {
				
				String fieldPath = path + "[" + i + "].@type";
				String pageElementType = toolkitData.getToolkitDataCollection().getFieldValue(fieldPath, "");
									
				/*
				 * Check whether page elements is roster... etc
				 */
				if ("fieldset".equalsIgnoreCase(pageElementType) || "roster".equalsIgnoreCase(pageElementType)
						|| "questionnaire".equalsIgnoreCase(pageElementType)) {
					// Stops at the first fieldset, roster or questionnaire element. The match
					// ignores case, and a missing @type reads as empty and never matches.
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Returns the list of page elements for a specified page for the selection list represented as an HTML string
	 * 
	 * @return the page elements named XPathExpression
	 * @param selectedPage
	 *            the page part of the xpath expression (as selected by the user)
	 * @param selectedValue
	 *            xpath expression of the page element to select by default
	 * @param path
	 *            the current toolkit identifying path, used to exclude the current page element from the search result
	 * @return result of the search
	 */
	public SearchResult<String> getPageElementsForPage(final String path, final String selectedPage, final String selectedValue) {
					
		String transactionId = this.getTransactionId();
		String pageId = this.getPage(selectedPage);		
		String entityPath;
		OptionList optionList = new OptionList();
		SearchResult<String> searchResult = new SearchResult<String>("", null);

		EntityReference searchItem = new EntityReference(ResourceType.TDF, EntityType.PAGE_ELEMENT, new CompoundKey(transactionId + "/"
				+ pageId + "/*", null), product);
		SelectionCriterion selectionCriterion = new SelectionCriterion(searchItem);

		try {
			
			List<Result> fullResults = searchCoordinator.select(selectionCriterion);
			List<Result> results = searchCoordinator.resolve(fullResults);
			
			for (Result result : results) {
				
				ITransactionEntity pageElement = (ITransactionEntity) result.getCompiledEntity();
				
				PageEntitySearchResult pageEntitySearch = new PageEntitySearchResult(pageElement, result.getArtifact());
				/*
				 * Get the entity path for identification. 
				 */
				entityPath = pageEntitySearch.getToolkitIdentifyingXpath();								
								
				// The element being moved, and every roster, script and tips element, is never
				// offered as a position.
				if (!path.equals(entityPath) && !"roster".equals(((BasePageElement) pageElement).getType())
						&& !"script".equals(((BasePageElement) pageElement).getType())
                        && !"tips".equals(((BasePageElement) pageElement).getType())) {
				
					String pageElementTitle = pageElement.getTitle();
					// An element with no title is labelled by its type.
					if (pageElementTitle == null) {
						pageElementTitle = ((BasePageElement) pageElement).getType();
					}
					OptionEntry option = new OptionEntry(entityPath, pageElementTitle, pageElement.getUniqueId());
					// Each entry is inserted at the front, so the list shows the search results in
					// reverse order, and index 0 holds the last result.
					optionList.add(0, option);
				}
			}
		} catch (Exception e) {
			searchResult.setErrorMsg("Problem retrieving page elements for page");
			// The placeholder keeps the list from being empty, so the first-entry fallback below
			// is skipped; the cached first-entry path takes the page's first slot instead.
			optionList.add(new OptionEntry("", ""));
			ExceptionLogger.log(e, this.getClass(), "getPageElementsForPage");
		}

		if (optionList.isEmpty()) {
			// With nothing to place against, the only choice is the first slot. For example,
			// "page[2]" gives "page[2].pageElement[0]".
			optionList.add(new OptionEntry(selectedPage + ".pageElement[0]", "Move as First Entry"));
			// The fallback path is cached only if nothing was cached before. A real first option
			// always replaces the cache.
			if (null == this.pageElementFirstEntryPath) {
				this.pageElementFirstEntryPath = optionList.get(0).getValue();
			}
		}
		else {
			this.pageElementFirstEntryPath = searchResult.getErrorMsg() == null ? optionList.get(0).getValue()
					: selectedPage + ".pageElement[0]";
		}

		searchResult.setRealResult(OptionListPrinter.print(selectedValue, "", optionList));

		return searchResult;
	}

	/**
	 * Returns the field elements to display for a particular page element, for the selection list represented as an HTML string
	 * 
	 * @return the fieldElements named XPathExpression for the current page element and transaction
	 * @param path
	 *            the current toolkit identifying path, used to exclude the current field element from the search result
	 * @param selectedPage
	 *            the page part of the xpath expression (as selected by the user)
	 * @param selectedPageElement
	 *            the page element part of the xpath expression (as selected by the user)
	 * @param selectedValue
	 *            xpath expression of the field element to select by default
	 * @return lst of Field Elements
	 */
	public SearchResult<String> getFieldElementsForPageElement(final String path, final String selectedPage,
			final String selectedPageElement, final String selectedValue) {
		
		String transactionId = this.getTransactionId();
		String pageId = this.getPage(selectedPage);
		String fieldElementTitle;
		String selectedElement = selectedPageElement;

		// Without a chosen page element, the cached first entry is used. That may run
		// getPageElementsForPage and update the cache as a side effect.
		if (selectedPageElement == null) {
			selectedElement = this.getPageElementFirstEntryPath(path, selectedPage, null);
		}

		String pageElementId = this.getPageElementUniqueId(selectedElement);
		String entityPath;
		OptionList optionList = new OptionList();

		SearchResult<String> searchResult = new SearchResult<String>("", null);

		// The four-part key (transaction, page, page element, "*") selects every field element
		// under that one page element.
		CompoundKey compoundKey = new CompoundKey();
		compoundKey.addPart(transactionId);
		compoundKey.addPart(pageId);
		compoundKey.addPart(pageElementId);
		compoundKey.addPart("*");

		EntityReference searchItem = new EntityReference(ResourceType.TDF, EntityType.FIELD_ELEMENT, compoundKey, product);

		SelectionCriterion selectionCriterion = new SelectionCriterion(searchItem);

		try {
			List<Result> results = searchCoordinator.select(selectionCriterion);
			results = searchCoordinator.resolve(results);
			
			for (Result result : results) {
				BaseElement fieldElement = (BaseElement) result.getCompiledEntity();
				
				PageEntitySearchResult pageEntitySearch = new PageEntitySearchResult(fieldElement, result.getArtifact());
				/*
				 * Get the entity path for identification. 
				 */
				entityPath = pageEntitySearch.getToolkitIdentifyingXpath();
				
				// Message and hidden fields are labelled by their type instead of their title.
				if (!fieldElement.getType().equals("message") && !fieldElement.getType().equals("hidden")) {
					fieldElementTitle = fieldElement.getTitle();
				}
				else {
					fieldElementTitle = fieldElement.getType();
				}
				// The field being moved and all script fields are left out. The label above is
				// still computed for them.
				if (!path.equals(entityPath) && !fieldElement.getType().equals("script")) {
					OptionEntry option = new OptionEntry(entityPath, fieldElementTitle, fieldElement.getUniqueId());
					// Front insertion reverses the search order, as with page elements.
					optionList.add(0, option);
				}
			}
		} catch (Exception e) {
			searchResult.setErrorMsg("Problem retrieving field elements.");
			optionList.add(new OptionEntry("", ""));
			ExceptionLogger.log(e, this.getClass(), "getFieldElementsForPageElement");
		}

		if (optionList.isEmpty()) {
			// For example, "page[0].pageElement[1]" gives
			// "page[0].pageElement[1].fieldElement[0]".
			optionList.add(new OptionEntry(selectedElement + ".fieldElement[0]", "Move as First Entry"));
		}

		searchResult.setRealResult(OptionListPrinter.print(selectedValue, "", optionList));

		return searchResult;
	}
		
	/**
	 * Returns the list of connectors for a specified page for the selection list represented as an HTML string
	 * 
	 * @param path
	 *            the current toolkit identifying path
	 * @param selectedPage
	 *            the page part of the xpath expression (as selected by the user)
	 * @param selectedValue
	 *            xpath expression of the connectors element to select by default
	 * @return result of the search with the connectors elements
	 */
	public SearchResult<String> getConnectorsForPage(final String path, final String selectedPage, final String selectedValue) {
		
		String transactionId = this.getTransactionId();
		String pageId = this.getPage(selectedPage);
		String entityPath;
		OptionList optionList = new OptionList();

		SearchResult<String> searchResult = new SearchResult<String>("", null);

		// Selects every connectors element on the chosen page. Unlike the other lists, nothing is
		// excluded here and there is no first-entry fallback, so an empty result prints an empty
		// list.
		EntityReference searchItem = new EntityReference(ResourceType.TDF, EntityType.CONNECTORS, new CompoundKey(transactionId + "/"
				+ pageId + "/*", null), product);
		SelectionCriterion selectionCriterion = new SelectionCriterion(searchItem);

		try {
			
			List<Result> fullResults = searchCoordinator.select(selectionCriterion);
			List<Result> results = searchCoordinator.resolve(fullResults);
			
			for (Result result : results) {
								
				ITransactionEntity connectors = (ITransactionEntity) result.getCompiledEntity();
				
				PageEntitySearchResult pageEntitySearch = new PageEntitySearchResult(connectors, result.getArtifact());
				/*
				 * Get the entity path for identification. 
				 */
				entityPath = pageEntitySearch.getToolkitIdentifyingXpathConnectors(selectedPage);								
				 
				String connectorTitle = connectors.getTitle();

				OptionEntry option = new OptionEntry(entityPath, connectorTitle, connectors.getUniqueId());
				optionList.add(0, option);
			}
		} catch (Exception e) {
			searchResult.setErrorMsg("Problem retrieving page elements for page");
			optionList.add(new OptionEntry("", ""));
			ExceptionLogger.log(e, this.getClass(), "getConnectorsForPage");
		}

		searchResult.setRealResult(OptionListPrinter.print(selectedValue, "", optionList));

		return searchResult;
	}
		
	/**
	 * Returns the custom and XARC connectors to display for a particular connectors element, for the selection list represented as an
	 * HTML string
	 * 
	 * @param path
	 *            the current toolkit identifying path, used to exclude the current connector from the search result
	 * @param selectedPage
	 *            the page part of the xpath expression (as selected by the user)
	 * @param selectedConnectors
	 *            the connectors part of the xpath expression (as selected by the user)
	 * @param selectedValue
	 *            xpath expression of the connector to select by default
	 * @return list of connectors
	 */
	public SearchResult<String> getConnectorListForConnectors(final String path, final String selectedPage,
			final String selectedConnectors, final String selectedValue) {
		
		String transactionId = this.getTransactionId();
		String pageId = this.getPage(selectedPage);
		String entityPath;
		String pageElementId = this.getPageElementUniqueId(selectedConnectors);
		OptionList optionList = new OptionList();

		SearchResult<String> searchResult = new SearchResult<String>("", null);

		CompoundKey compoundKey = new CompoundKey();
		compoundKey.addPart(transactionId);
		compoundKey.addPart(pageId);
		compoundKey.addPart(pageElementId);
		compoundKey.addPart("*");
		EntityReference searchItem = new EntityReference(ResourceType.TDF, EntityType.CONNECTOR, compoundKey, product);

		SelectionCriterion selectionCriterion = new SelectionCriterion(searchItem);

		try {
			List<Result> results = searchCoordinator.select(selectionCriterion);
			results = searchCoordinator.resolve(results);
			String connectorTitle;
			for (Result result : results) {
				ITransactionEntity connectorElement = (ITransactionEntity) result.getCompiledEntity();
				
				Connector connector = (Connector) connectorElement;
				// Only custom and XARC connectors can be positions. Other types are skipped before
				// their path is worked out.
				if (!connector.getType().equals(Connector.Type.custom) && !connector.getType().equals(Connector.Type.XARC)) {
					continue;
				}
				
				PageEntitySearchResult pageEntitySearch = new PageEntitySearchResult(connectorElement, result.getArtifact());
				/*
				 * Get the entity path for identification. 
				 */
				entityPath = pageEntitySearch.getToolkitIdentifyingXpathConnectors(selectedPage);
				
				connectorTitle = connectorElement.getTitle();

				// The connector being moved is never listed as its own target.
				if (!path.equals(entityPath)) {
					OptionEntry option = new OptionEntry(entityPath, connectorTitle, connectorElement.getUniqueId());
					optionList.add(0, option);
				}
			}
		} catch (Exception e) {
			searchResult.setErrorMsg("Problem retrieving field elements.");
			optionList.add(new OptionEntry("", ""));
			ExceptionLogger.log(e, this.getClass(), "getConnectorListForConnectors");
		}

		if (optionList.size() == 0) {
			// An empty result means the connectors element has no custom or XARC connector left,
			// so the connector goes in the first slot.
			optionList.add(new OptionEntry(selectedConnectors + ".connector[0]", "Move as First Entry"));
		}

		searchResult.setRealResult(OptionListPrinter.print(selectedValue, "", optionList));

		return searchResult;
	}

	/**
	 * Returns the instruction elements to display for a particular connectors element, for the selection list represented as an HTML
	 * string
	 * 
	 * @param path
	 *            the current toolkit identifying path, used to exclude the current instruction from the search result
	 * @param selectedPage
	 *            the page part of the xpath expression (as selected by the user)
	 * @param selectedConnectors
	 *            the connectors part of the xpath expression (as selected by the user)
	 * @param selectedValue
	 *            xpath expression of the instruction to select by default
	 * @return list of instructions
	 */
	public SearchResult<String> getInstructionListForConnectors(final String path, final String selectedPage,
			final String selectedConnectors, final String selectedValue) {
		
		String transactionId = this.getTransactionId();
		String pageId = this.getPage(selectedPage);
		String entityPath;
		String pageElementId = this.getPageElementUniqueId(selectedConnectors);
		OptionList optionList = new OptionList();

		SearchResult<String> searchResult = new SearchResult<String>("", null);

		CompoundKey compoundKey = new CompoundKey();
		compoundKey.addPart(transactionId);
		compoundKey.addPart(pageId);
		compoundKey.addPart(pageElementId);
		compoundKey.addPart("*");
		EntityReference searchItem = new EntityReference(ResourceType.TDF, EntityType.INSTRUCTION, compoundKey, product);

		SelectionCriterion selectionCriterion = new SelectionCriterion(searchItem);

		try {
			List<Result> results = searchCoordinator.select(selectionCriterion);
			results = searchCoordinator.resolve(results);
			String instructionTitle;

			for (Result result : results) {
				ITransactionEntity instructionElement = (ITransactionEntity) result.getCompiledEntity();
				
				PageEntitySearchResult pageEntitySearch = new PageEntitySearchResult(instructionElement, result.getArtifact());
				/*
				 * Get the entity path for identification. 
				 */
				entityPath = pageEntitySearch.getToolkitIdentifyingXpathInstructions(selectedPage);
				
				instructionTitle = instructionElement.getTitle();

				if (!path.equals(entityPath)) {
					OptionEntry option = new OptionEntry(entityPath, instructionTitle, instructionElement.getUniqueId());
					optionList.add(0, option);
				}
			}
		} catch (Exception e) {
			searchResult.setErrorMsg("Problem retrieving field elements.");
			optionList.add(new OptionEntry("", ""));
			ExceptionLogger.log(e, this.getClass(), "getInstructionListForConnectors");
		}

		if (optionList.size() == 0) {
			// The instruction fallback appends "_instruction" to the connectors path instead of an
			// indexed child path.
			optionList.add(new OptionEntry(selectedConnectors + "_instruction", "Move as First Entry"));
		}

		searchResult.setRealResult(OptionListPrinter.print(selectedValue, "", optionList));

		return searchResult;
	}

	/**
	 * Returns the xarc rules for a specified rule library for the selection list represented as an HTML string
	 * 
	 * @param ruleLibraryId
	 *            String
	 * @param selectedValue
	 *            String
	 * @return the rules named XPathExpression
	 * 
	 */
	@Override
    public String getXarcRulesForRuleLibrary(final String ruleLibraryId, final String selectedValue) {
		// A null exclusion path lists every rule in the library.
		return this.getXarcRulesForRuleLibrary(ruleLibraryId, selectedValue, null);
	}

	public String getXarcRulesForRuleLibrary(final String ruleLibraryId, final String selectedValue, final String rulePathToExclude) {
		// The ".*" suffix with "." as separator selects every rule under ruleLibraryId.
		EntityReference searchItem = new EntityReference(ResourceType.XARC_RULE, EntityType.RULE, new ResourceEntityKey(ruleLibraryId
				+ ".*", "."));
		SelectionCriterion selectionCriterion = new SelectionCriterion(searchItem);
		OptionList optionList = new OptionList();

		try {
			List<Result> results = searchCoordinator.select(selectionCriterion);

			for (Result result : results) {
				XARCRuleSearchProvider.CompiledRuleEntity cre = (XARCRuleSearchProvider.CompiledRuleEntity) result.getCompiledEntity();
				String title = cre.getRuleTitle();
											
				String name = cre.getRuleName();
				
				if (title == null) {
					title = name;
				}
				String rulePath = "rule[@name='" + name + "']";
				// Turns the name-based path into a positional one. idArray[0] is the rule's index,
				// so a rule named "x" at index 3 becomes "rule[3]".
				int[] idArray = this.artifactData.normalizeXPathExpressionToIdArray(new ElementPathExpression(rulePath), null);
				String optionPath = "rule[" + idArray[0] + "]";
				// The exclusion is compared with the positional form, so rulePathToExclude must be
				// given as "rule[n]".
				if (null != rulePathToExclude && rulePathToExclude.equals(optionPath)) {
					continue;
				}
				OptionEntry oe = new OptionEntry(optionPath, title, name);
				optionList.add(oe);
			}
		} catch (ResourceException e) {
			ExceptionLogger.log(e, this.getClass(), "getXarcRulesForRuleLibrary");

		}

		return OptionListPrinter.print(selectedValue, null, optionList);
	}

	/**
	 * Returns the sections in the document for the selection list represented as an HTML string, ie in Work Item Assistant
	 * 
	 * @param selectedValue
	 *            String
	 * @return the sections
	 * 
	 */
	public String getSectionsForWorkItemAssistant(final String selectedValue) {
		OptionList optionList = new OptionList();
		String label;
		String id;

		int sectionCount = toolkitData.getToolkitDataCollection().getCount("section");
		for (int i = 0; i < sectionCount; ++i) {
			String sectionPath = "section[" + i + "]";

			// The selected section is both left out of the list and passed as the selected value,
			// so it can never show as selected.
			if (!sectionPath.equals(selectedValue)) {
				// A missing label or id reads as an empty string instead of failing.
				label = toolkitData.getToolkitDataCollection().getFieldValue(sectionPath + ".@label", "");
				id = toolkitData.getToolkitDataCollection().getFieldValue(sectionPath + ".@id", "");
				OptionEntry oe = new OptionEntry(sectionPath, label, id);
				optionList.add(oe);
			}
		}
		return OptionListPrinter.print(selectedValue, null, optionList);
	}

	/**
	 * checks the page for first page element entry and updates the local instance variable.
	 * 
	 * @param path
	 * @param selectedPage
	 * @param selectedValue
	 * @return the first page element entry path
	 */
	private String getPageElementFirstEntryPath(final String path, final String selectedPage, final String selectedValue) {
		// The cached path is returned only for the page it was found for; another page runs a new
		// search.
		if (this.pageElementFirstEntryPath != null && this.pageElementFirstEntryPath.startsWith(selectedPage + ".")) {
			return this.pageElementFirstEntryPath;
		}
		this.pageElementFirstEntryPath = null;

		// Called only for its side effect of filling pageElementFirstEntryPath. The printed markup
		// is discarded, and a failed search still leaves the cache set.
		this.getPageElementsForPage(path, selectedPage, selectedValue);
		
		return this.pageElementFirstEntryPath;
	}
}
