/*
 * Applies toolkit edit-form submissions to an artifact's XML data and saves the result. Each
 * request parameter name is treated as a field path and written into the artifact's cached
 * ToolkitDataCollection, with ID uniqueness checks along the way. The parts of a substring rule
 * are collected and combined after the loop. saveArtifact then works on a cloned document: it
 * applies move, order and delete markers, runs rewrites chosen by resource type (behavior keys,
 * XARC rule field keys, work item assistant reloads), validates select lists, stores the document
 * as the artifact's metadata and commits. The display helpers shape stored XML for editing, and
 * every save action sets the requestProcessed header and returns the JSP path to forward to.
 */
package com.quatator.toolkit.servlets;

import com.quatator.domXML.APDataCollection;
import com.quatator.domXML.Aggregate;
import com.quatator.domXML.ElementPathExpression;
import com.quatator.domXML.IdIterator;
import com.quatator.logging.ExceptionLogger;
import com.quatator.logging.LoggingManager;
import com.quatator.product.Artifact;
import com.quatator.product.Product;
import com.quatator.product.ProductDefinitionsManager;
import com.quatator.product.searching.Result;
import com.quatator.resource.ResourceException;
import com.quatator.resource.ResourceType;
import com.quatator.shared.APException;
import com.quatator.toolkit.data.SearchManager;
import com.quatator.toolkit.data.ToolkitData;
import com.quatator.toolkit.data.ToolkitDataCache;
import com.quatator.toolkit.data.ToolkitDataCollection;
import com.quatator.trandef.Transaction;
import com.quatator.utils.ArrayHelper;
import com.quatator.utils.PerfObject;
import com.quatator.utils.PerfObjectCollector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.jdom2.Content;
import org.jdom2.Document;
import org.jdom2.Element;

/**
 * Save and display logic shared by the toolkit actions. isValid, canDeleteArtifact and
 * shouldValidateIds are public or protected and non-final, so a subclass can override them to
 * change whether saves, deletes and ID checks go ahead.
 */
public class ToolkitActionHelper {

	/**
	 * Supplies the artifact being edited (its id, product and resource type), collects the
	 * user-facing error messages, and provides the collection passed to the work item assistant
	 * checks.
	 */
	protected ToolkitData toolkitData;

	private static final Logger LOGGER = LoggingManager.getLogger(ToolkitActionHelper.class.getPackage().getName());
	/**
	 * Path suffixes for fields that may hold an empty value; shouldAllowEmptyValue matches against
	 * them, and null means no field qualifies.
	 */
	private String[] emptyValueElements = null;

	/**
	 * 
	 * @param toolkitData the toolkit data
	 * @param emptyNodes  array of attributes names to check for empty value - will be checked by ends with
	 */
	public ToolkitActionHelper(final ToolkitData toolkitData, String[] emptyNodes) {
		this.toolkitData = toolkitData;
		this.emptyValueElements = (String[]) ArrayHelper.clone(emptyNodes);
	}

	/**
	 * Writes every request parameter directly into the cached artifact data, so the cache itself
	 * is changed and nothing is committed here. Any Exception thrown on the way is turned into a
	 * toolkit message plus a SEVERE log entry, and the error page is returned.
	 */
	protected String savePalette(final HttpServletRequest request, final HttpServletResponse response) {
		boolean isSaved = true;
		try {
			// This is the cached collection itself, not a clone, so each setFieldValue below is
			// visible to later requests straight away.
			ToolkitDataCollection artifactData = ToolkitDataCache.getInstance()
					.getArtifactData(toolkitData.getArtifact().getId());
			Map<String, String[]> requestParameters = request.getParameterMap();
			Set<Entry<String, String[]>> entrySet = requestParameters.entrySet();
			// These four values can come from separate parameters in any map order, so they are
			// only gathered during the loop and combined once it ends.
			String ruleFunction = "";
			String ruleFieldId = "";
			String substringStart = "";
			String substringEnd = "";
			for (Entry<java.lang.String, java.lang.String[]> entry : entrySet) {
				String fieldId = entry.getKey();
				String value = "";
				String[] values = entry.getValue();
				// this code (below) looks for the first non-empty param
				// when there are two parameters with the same name and only one contains data
				for (int i = 0; i < values.length; i++) {
					if (values[i].length() > 0) {
						value = values[i];
						break;
					}
				}
				// we need the function, start and end values so we can build the value for the function
				if (fieldId.endsWith(".substr_start")) {
					substringStart = value;
				} else if (fieldId.endsWith(".substr_end")) {
					substringEnd = value;
				} else if (fieldId.endsWith(".@function")) {
					ruleFunction = value;
					ruleFieldId = fieldId;
				} else {
					// Skips empty validation or formatMask values under behavior paths, and also
					// the toolkit's own control parameters, so that none of these is written into
					// the artifact XML.
					if ((fieldId.startsWith("behavior") && value.length() == 0
							&& (fieldId.endsWith(".validation") || fieldId.endsWith(".formatMask")))
							|| fieldId.equals("product") || fieldId.equalsIgnoreCase("artifactId")
							|| fieldId.startsWith("SP.") || fieldId.equals("action")) {
						continue;
					}
					// Throws APException when an ID repeats. Parameters handled earlier in the
					// loop have already been written to the cache by then.
					validationIds(fieldId, value, artifactData);
					artifactData.setFieldValue(fieldId, value, this);
				}
			}
			// perform the final map to the field
			if (!"".equals(ruleFieldId)) {
				if (ruleFunction.equals("fn:substring")) {
					ruleFunction = ruleFunction + "(" + substringStart + "," + substringEnd + ")";
				}
				artifactData.setFieldValue(ruleFieldId, ruleFunction, this);
			}
			// A behavior's key parts are rebuilt in place with its delimiter field, which defaults
			// to "/". Work item assistants refresh the dependent transactions, and TDFs and page
			// libraries drop instructions marked for deletion.
			if (toolkitData.getArtifact().getResourceType().equals(ResourceType.DTR_BEHAVIOR)) {
				String delimiter = artifactData.getFieldValue("delimiter", "/");
				updateBehaviorDetails(artifactData.getRootElement(), delimiter);
			} else if (toolkitData.getArtifact().getResourceType().equals(ResourceType.WORK_ITEM_ASSISTANT)) {
				reloadWorkItemAssistantForTransaction(artifactData);
			} else if (toolkitData.getArtifact().getResourceType().equals(ResourceType.TDF)
					|| toolkitData.getArtifact().getResourceType().equals(ResourceType.PAGE_LIBRARY)) {
				updateInstructions(artifactData);
			}
		} catch (Exception e) {
			isSaved = false;
			String errMsg = "Save failed with the following error:  " + e.getMessage();
			toolkitData.addMessages(errMsg);
			LOGGER.log(Level.SEVERE, errMsg, e);
		}

		// The requestProcessed header tells the client whether the save went through, alongside
		// the JSP path that is returned.
		if (isSaved) {
			response.setHeader("requestProcessed", "true");
			return "toolkit/shared/saved.jsp";
		} else {
			response.setHeader("requestProcessed", "false");
			return "toolkit/toolkitError.jsp";
		}
	}

	private void updateInstructions(ToolkitDataCollection artifactData) {
		int[] indexes = null;
		String instructionPath = "page.connectors.instruction.when";
		ElementPathExpression xpath = new ElementPathExpression(instructionPath);
		String dataCollectionName = artifactData.getName();
		IdIterator idIterator = new IdIterator(xpath, dataCollectionName);

		while ((indexes = idIterator.findNext(artifactData)) != null) {

			String deleteValue = artifactData.getFieldValue(instructionPath + ".@delete", indexes, null);
			if ("true".equals(deleteValue)) {
				artifactData.deleteElement(instructionPath, indexes);
				// The iterator is restarted after each deletion so that it does not go on using
				// positions worked out before the element was removed.
				idIterator.init(xpath, dataCollectionName);
			}
		}
	}

	protected String getFieldTitle(final ToolkitDataCollection artifactData, final String basePath) {
		String title = artifactData.getFieldValue(basePath + ".@title", "");
		if (title.length() == 0) {
			title = artifactData.getFieldValue(basePath + ".@description", "");
		}
		if (title.length() == 0) {
			title = artifactData.getFieldValue(basePath + ".@id", "");
		}
		return title;
	}

	/**
	 * Either deletes the artifact, when its "<id>.@delete" parameter is "true", or applies all
	 * parameters to the cached data and saves a processed copy as the artifact's metadata. Both
	 * paths end in pdm.commit. An APException adds a message, makes the save fail and selects the
	 * error page.
	 */
	protected String saveArtifact(final HttpServletRequest request, final HttpServletResponse response) {
		PerfObject perfObject = PerfObjectCollector.startNew(getClass().getName() + ".saveArtifact");
		boolean isSaved = true;
		try {
			ProductDefinitionsManager pdm = ProductDefinitionsManager.get();
			Product product = pdm.getProductById(toolkitData.getArtifact().getProduct().getId());
			Artifact artifact = product.getArtifact(toolkitData.getArtifact().getId());
			Map<String, String[]> requestParameters = request.getParameterMap();
			// Only the first value of the delete parameter is checked.
			if (requestParameters.containsKey(artifact.getId() + ".@delete")
					&& requestParameters.get(artifact.getId() + ".@delete")[0].equals("true")) {
				// canDeleteArtifact returns true here; a subclass can block the delete, and in
				// that case a message is added and the save is reported as failed.
				if (canDeleteArtifact()) {
					artifact.getProduct().deleteArtifact(artifact.getId());
				} else {
					isSaved = false;
					toolkitData.addMessages(
							"This Artifact cannot be deleted because it is referenced by other artifacts");
				}
			} else {
				// Field edits go into the shared cache first; the copy made further down is what
				// receives the structural changes.
				ToolkitDataCollection artifactData = ToolkitDataCache.getInstance()
						.getArtifactData(artifact.getId());
				String ruleFunction = "";
				String ruleFieldId = "";
				String substringStart = "";
				String substringEnd = "";
				Set<Entry<String, String[]>> entrySet = requestParameters.entrySet();
				for (Entry<java.lang.String, java.lang.String[]> entry : entrySet) {
					String fieldId = entry.getKey();
					String value = "";
					String[] values = entry.getValue();
					// this code (below) looks for the first non-empty param when there are two parameters with the
					// same name and only one contains data
					for (int i = 0; i < values.length; i++) {
						if (values[i].length() > 0) {
							value = values[i];
							break;
						}
					}
					// productDatabase.* parameters update the artifact's own title and
					// description, not its XML.
					if (fieldId.startsWith("productDatabase.")) {
						if (fieldId.endsWith(".title")) {
							artifact.setTitle(value);
						}
						if (fieldId.endsWith(".description")) {
							artifact.setDescription(value);
						}
					} else if (fieldId.startsWith("SP.") || fieldId.startsWith("SP/")) {
						// do nothing
					} else {
						// we need the function, start and end values so we can build the value for
						// the function
						if (fieldId.endsWith(".substr_start")) {
							substringStart = value;
						} else if (fieldId.endsWith(".substr_end")) {
							substringEnd = value;
						} else if (fieldId.endsWith(".@function")) {
							ruleFunction = value;
							ruleFieldId = fieldId;
						}
						// an undefined XARC field means no value was selected, which is reported as an error
						else if (fieldId.endsWith(".field") && value.equals("undefined")) {
							validateXarcField(fieldId);
						} else if (fieldId.equals("product") || fieldId.equalsIgnoreCase("artifactId")
								|| fieldId.startsWith("SP.") || fieldId.equals("action")) {
							// toolkit related fields are skipped
						} else {
							validationIds(fieldId, value, artifactData);
							artifactData.setFieldValue(fieldId, value, this);
						}
					}

					// in the case of a work item assistant, we want to make sure the assistant id is unique
					if (toolkitData.getArtifact().getResourceType().equals(ResourceType.WORK_ITEM_ASSISTANT) && fieldId.equalsIgnoreCase("@id")) {
						validationWorkItemAssistantIds(toolkitData.getToolkitDataCollection(), value);
					}
				}
				// Once we get to this point we should have all of the parameters checked into the artifactData so it
				// is safe to build the function value and map it to the field
				if (!"".equals(ruleFieldId)) {
					if (ruleFunction.equals("fn:substring")) {
						ruleFunction = ruleFunction + "(" + substringStart + "," + substringEnd + ")";
					}
					artifactData.setFieldValue(ruleFieldId, ruleFunction, this);
				}

				// isValid always returns true here; when an override returns false, nothing is
				// stored but the commit still runs.
				if (isValid()) {
					artifactData.setPrettyFormat(true, true);
					// run a deep copy of the document so that we do not update the toolkit cache by doing things in
					// place
					ToolkitDataCollection copyOfcache = new ToolkitDataCollection(artifactData.getName(),
							((APDataCollection) artifactData.clone()).getDocument());
					// Moves must run before removeDeletedAggregates, because that step strips the
					// order attribute that moveItem reads.
					moveAggregates(copyOfcache);
					removeDeletedAggregates(copyOfcache);

					if (artifact.getResourceType().getType().equals("workItemAssistant")) {
						validateWorkItemAssistant(copyOfcache.getRootElement().getChildren());
					}
					
					// Type-specific rewrites and the select-list check operate on the processed
					// copy, and any APException they throw stops the code before the metadata is
					// set.
					updateDependencies(copyOfcache);
					validateSelectList(copyOfcache.getRootElement().getChildren());
					
					// The artifact's metadata is replaced only after every step above has passed.
					artifact.setMetaData(copyOfcache.getDocument());
				} else {
					isSaved = false;
				}
			}

			// Commits title, description, metadata or delete changes held by
			// ProductDefinitionsManager.
			pdm.commit();

			perfObject.stop();
		} catch (APException e) {
			isSaved = false;
			ExceptionLogger.log(e, getClass(), "saveArtifact");
			toolkitData.addMessages("Save failed with the following error:  " + e.getMessage());
		}

		// Dependent transactions are refreshed only after a save that succeeded.
		if (isSaved) {
			if (toolkitData.getArtifact().getResourceType().equals(ResourceType.WORK_ITEM_ASSISTANT)) {
				reloadWorkItemAssistantForTransaction(toolkitData.getToolkitDataCollection());
			}
			response.setHeader("requestProcessed", "true");
			return "toolkit/shared/saved.jsp";
		} else {
			response.setHeader("requestProcessed", "false");
			return "toolkit/toolkitError.jsp";
		}
	}
	
	/**
	 * Reports a XARC operand or variable field for which no value was selected.
	 * 
	 * @param fieldId Field ID of the offending field
	 * @throws APException always
	 */
	private void validateXarcField(final String fieldId) throws APException {
		String type = "operand";

		if (fieldId.contains("variable")) {
			type = "variable";
		}

		throw new APException("A value other than Any must be selected for a XARC " + type + " Field.");
	}

	/**
	 * 
	 * @param childElements the elements whose codeListRef children are validated
	 * @throws APException when there is an error
	 */
	private void validateWorkItemAssistant(final List<Element> childElements) throws APException {
		// Checks only the codeListRef elements that are direct children of each given element;
		// deeper levels are not visited.
		if (null != childElements) {
			for (Iterator<Element> it = childElements.iterator(); it.hasNext();) {
				Element element = it.next();
				List<Element> codeLists = element.getChildren("codeListRef");
				for (int j = 0; j < codeLists.size(); j++) {
					Element codeList = codeLists.get(j);
					validateCodeListRef(codeList);
				}
			}
		}
	}

	/**
	 * @return - true if attribute value can be empty
	 * @param fieldId field id
	 */
	public boolean shouldAllowEmptyValue(final String fieldId) {
		// Reduces fieldId to its element-hierarchy form through ElementPathExpression, then
		// returns true when that form ends with any configured suffix. It returns false when no
		// suffixes were set or none of them match.
		if (emptyValueElements != null) {
			ElementPathExpression expression = new ElementPathExpression(fieldId);
			String plainXpath = expression.getExpressionWithOnlyElementHierarchy();
			for (int i = 0; i < emptyValueElements.length; i++) {
				if (plainXpath.endsWith(emptyValueElements[i])) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 
	 * @param artifactData the artifact data to update
	 * @throws APException
	 */
	public void updateDependencies(final ToolkitDataCollection artifactData) throws APException {
		// Runs the rewrite for behaviors, XARC rules or work item assistants; other resource types
		// are left unchanged.
		if (toolkitData.getArtifact().getResourceType().equals(ResourceType.DTR_BEHAVIOR)) {
			String delimiter = artifactData.getFieldValue("delimiter", "/");
			updateBehaviorDetails(artifactData.getRootElement(), delimiter);
		} else if (toolkitData.getArtifact().getResourceType().equals(ResourceType.XARC_RULE)) {
			updateRuleDetails(artifactData);
		} else if (toolkitData.getArtifact().getResourceType().equals(ResourceType.WORK_ITEM_ASSISTANT)) {
			reloadWorkItemAssistantForTransaction(artifactData);
		}
	}

	/**
	 * @return - whether artifact can be deleted.
	 */
	public boolean canDeleteArtifact() {
		// Returns true for every artifact; subclasses can override this to refuse deletes.
		return true;
	}

	/**
	 * Starts the recursive move and reorder pass at the root's children.
	 */
	private void moveAggregates(final ToolkitDataCollection artifactData) {
		Element root = artifactData.getDocument().getRootElement();
		List<Element> elements = root.getChildren();
		moveItem(elements, artifactData);
	}

	/**
	 * Starts the recursive delete and marker-cleanup pass at the root's children.
	 */
	protected void removeDeletedAggregates(final APDataCollection artifactData) {
		Element root = artifactData.getDocument().getRootElement();
		List<Element> elements = root.getChildren();
		removeDeletedItems(elements);
	}

	/**
	 * Walks the tree recursively. A selectlist or filterlist element (matched ignoring case) must
	 * have at least one optionList child, and each optionList must pass validateCodeListRef. The
	 * children of such list elements are not searched any further.
	 */
	protected void validateSelectList(final List<Element> childElements) throws APException {
		if (null != childElements) {
			for (Iterator<Element> it = childElements.iterator(); it.hasNext();) {
				Element element = it.next();
				String typeAttribute = element.getAttributeValue("type");
				if ("selectlist".equalsIgnoreCase(typeAttribute)
						|| "filterlist".equalsIgnoreCase(typeAttribute)) {
					List<Element> options = element.getChildren("optionList");
					if (null == options || options.size() == 0) {
						String label = element.getAttributeValue("label");
						throw new APException(
								"The " + typeAttribute + " " + label + ", does not option list values.");
					} else {
						for (int i = 0; i < options.size(); i++) {
							Element currentOption = options.get(i);
							validateCodeListRef(currentOption);
						}
					}
				} else {
					List<Element> children = element.getChildren();
					if (null != children && children.size() > 0) {
						validateSelectList(children);
					}
				}
			}
		}
	}

	/**
	 * A missing or empty source means no collection was chosen. A missing target means no list was
	 * chosen, but an empty target is accepted.
	 */
	private void validateCodeListRef(final Element currentOption) throws APException {
		String source = currentOption.getAttributeValue("source");
		if (source == null || source.length() == 0) {
			throw new APException("Please choose a value other than Select One for the Collection.");
		} else {
			String target = currentOption.getAttributeValue("target");
			if (target == null) {
				throw new APException("Please choose a value other than Select One for the List.");
			}
		}
	}

	protected boolean shouldValidateIds(final String fieldId) {
		if (fieldId.contains("fieldElement")) {
			return fieldId.endsWith(".@uniqueId");
		} else {
			return fieldId.endsWith(".@id");
		}
	}

	/**
	 * Returns true here, so the save goes ahead; subclasses can override this to block it.
	 */
	public boolean isValid() {
		return true;
	}

	/**
	 * 
	 * @param elements     - the elements to move or reorder, recursively
	 * @param artifactData - the document we are working on
	 */
	private void moveItem(final List<Element> elements, final APDataCollection artifactData) {
		// Handles each element by its markers. With both movePath and order it is moved elsewhere
		// in the document; with order only it is repositioned among its siblings. Its children are
		// then processed the same way.
		for (int ix = 0; ix < elements.size(); ix++) {
			Element element = elements.get(ix);
			String moveAttribute = element.getAttributeValue("movePath");
			String orderAttribute = element.getAttributeValue("order");
			if (moveAttribute != null && orderAttribute != null) {
				moveItem(element, moveAttribute, orderAttribute, artifactData);
			}
			// The repositioned copy is inserted at the computed index of the parent's content, and
			// the original is detached afterwards.
			if (moveAttribute == null && orderAttribute != null) {
				int position = reOrderElements(elements, orderAttribute, element.getName());
				Content content = element.clone();
				Element parentElement = element.getParentElement();
				parentElement.addContent(position, content);
				element.detach();
			}
			if (element.getChildren().size() > 0) {
				List<Element> children = element.getChildren();
				moveItem(children, artifactData);
			}
		}
	}

	/**
	 * 
	 * @param elements    - the list of elements that we are going to process
	 * @param order       - the order of the current element
	 * @param elementName - the name of the element we are trying to order
	 * @return the position where the element should go.
	 */
	private int reOrderElements(final List<Element> elements, final String order,
			final String elementName) {
		// A non-numeric order counts as 0. The first same-named sibling whose order is at least
		// this one gives ix + 1. For example, with sibling orders 1, 3 and 2, processing the "2"
		// element stops at index 1 and returns 2. When no sibling matches, the parsed order itself
		// is returned.
		int orderNumber;
		try {
			orderNumber = Integer.parseInt(order);
		} catch (NumberFormatException e) {
			orderNumber = 0;
		}
		for (int ix = 0; ix < elements.size(); ix++) {
			Element element = elements.get(ix);
			if (elementName.equals(element.getName())) {
				String orderAttribute = element.getAttributeValue("order");
				if (orderAttribute != null) {
					int orderattributeNumber;
					try {
						orderattributeNumber = Integer.parseInt(orderAttribute);
					} catch (NumberFormatException e) {
						orderattributeNumber = 0;
					}
					if (orderNumber <= orderattributeNumber) {
						return ix + 1;
					}
				}
			}
		}
		return orderNumber;
	}

	/**
	 * 
	 * @param element - Element to move
	 * @param moveAttribute - the path of where to move
	 * @param orderAttribute - the ordinal of where to move
	 * @param artifactData - the document we are working on
	 */
	private void moveItem(final Element element, final String moveAttribute,
			final String orderAttribute, final APDataCollection artifactData) {
		// A movePath containing "_" targets the part before the first "_" and forces the ordinal
		// "first", which hands the copy to Aggregate.appendTo on that path. Otherwise order
		// decides placement: "before" inserts in front of the found element, and any other value
		// inserts right after it.
		Aggregate aggregate = new Aggregate();
		String ordinal = orderAttribute;
		String[] movePathOption = moveAttribute.split("_");
		if (movePathOption.length > 1) {

			aggregate.acquireFrom(artifactData, movePathOption[0], null);
			ordinal = "first";
		} else {
			aggregate.acquireFrom(artifactData, moveAttribute, null);
		}
		Element beforeElement = aggregate.getElement();

		// The markers are removed before cloning, so the inserted copy carries no move
		// instructions.
		element.removeAttribute("movePath");
		element.removeAttribute("order");

		Content content = element.clone();
		if ("first".equals(ordinal)) {
			(new Aggregate((Element) content)).appendTo(artifactData, movePathOption[0], null);
		} else {

			// if the target element does not exist, append to its parent path
			if (null == beforeElement) {
				// When the target element is not found, the copy is appended to the parent path
				// instead; for example, page.section.field gives page.section.
				int index = movePathOption[0].lastIndexOf(".");
				String parentPath = movePathOption[0].substring(0, index);
				(new Aggregate((Element) content)).appendTo(artifactData, parentPath, null);
			} else {
				Element parentElement = beforeElement.getParentElement();
				int index = parentElement.indexOf(beforeElement);

				if ("before".equals(ordinal)) {
					parentElement.addContent(index, content);
				} else {
					parentElement.addContent(index + 1, content);
				}
			}
		}
		// The original is detached only after its copy has been placed.
		element.detach();

	}

	/**
	 * Removes elements marked delete="true" together with their subtrees, using the iterator so
	 * removal is allowed mid-walk. Kept elements lose the delete, order, deleteWIA and
	 * deleteWIAUser markers, and only kept elements that have children are searched deeper.
	 */
	protected void removeDeletedItems(final List<Element> childElements) {
		for (Iterator<Element> it = childElements.iterator(); it.hasNext();) {
			Element element = it.next();
			String deleteAttribute = element.getAttributeValue("delete");
			String typeAttribute = element.getAttributeValue("type");
			String titleAttribute = element.getAttributeValue("title");

			if (element.getChildren().size() == 0) {
				if ("true".equals(deleteAttribute)) {
					it.remove();
				} else {
					element.removeAttribute("delete");
					element.removeAttribute("order");
					element.removeAttribute("deleteWIA");
					element.removeAttribute("deleteWIAUser");
					// This undoes updateImportedPages: for example, <page type="importPage"
					// title=""> becomes <importPage> with no title attribute.
					if ("importPage".equals(typeAttribute)) {
						element.removeAttribute("type");
						element.setName(typeAttribute);
						if (titleAttribute != null && titleAttribute.length() == 0) {
							element.removeAttribute("title");
						}
					}
				}
			} else {
				if ("true".equals(deleteAttribute)) {
					it.remove();
				} else {
					element.removeAttribute("delete");
					element.removeAttribute("order");
					element.removeAttribute("deleteWIA");
					element.removeAttribute("deleteWIAUser");
					if ("importPage".equals(typeAttribute)) {
						element.removeAttribute("type");
						element.setName(typeAttribute);
						if (titleAttribute != null && titleAttribute.length() == 0) {
							element.removeAttribute("title");
						}
					}
					List<Element> children = element.getChildren();
					removeDeletedItems(children);
				}
			}
		}
	}

	/**
	 * Saves only the title and description of the artifact held in toolkitData; the XML is not
	 * touched. A ResourceException is logged and gives the error page.
	 */
	protected String saveArtifactTitle(final HttpServletRequest request, final HttpServletResponse response) {
		boolean isSaved = true;

		try {

			ProductDefinitionsManager pdm = ProductDefinitionsManager.get();
			Artifact artifact = toolkitData.getArtifact();

			Map<String, String[]> requestParameters = request.getParameterMap();
			String title = "";
			for (Entry<String, String[]> entry : requestParameters.entrySet()) {
				String fieldId = entry.getKey();
				// Takes the first value of each parameter, including an empty one, unlike the
				// saves above, which look for the first non-empty value.
				String value = entry.getValue()[0];
				if (fieldId.startsWith("productDatabase.")) {
					if (title != null && fieldId.endsWith(".title")) {
						artifact.setTitle(value);
					}
					if (fieldId.endsWith(".description")) {
						artifact.setDescription(value);
					}
				}
			}
			pdm.commit(false, false);
		} catch (ResourceException e) {
			isSaved = false;
			ExceptionLogger.log(e, ToolkitActionHelper.class, "saveArtifactTitle");
			ToolkitActionHelper.LOGGER.severe("Unable to fullfill request: Resource Exception''"
					+ " exception text: '" + e.getMessage() + "'");
		}

		if (isSaved) {
			response.setHeader("requestProcessed", "true");
			return "toolkit/shared/saved.jsp";
		} else {
			response.setHeader("requestProcessed", "false");
			return "toolkit/toolkitError.jsp";
		}
	}

	/**
	 * 
	 * @param toolkitDataCollection the TDF data to prepare for display
	 */
	public void updateTDFDataForDisplay(final APDataCollection toolkitDataCollection) {
		// Prepares TDF data for the editor by renaming imported pages.
		Document data = toolkitDataCollection.getDocument();
		updateImportedPages(data);
	}

	/**
	 * Renames top level importPage elements to page, marking them with a type attribute of importPage.
	 * 
	 * @param data - the XML document describing the TDF of interest.
	 */
	protected void updateImportedPages(final Document data) {

		// Only the root's direct children are renamed; removeDeletedItems reverses this when
		// saving.
		Element root = data.getRootElement();
		List<Element> childElements = root.getChildren();
		for (Iterator<Element> iter = childElements.iterator(); iter.hasNext();) {
			Element element = iter.next();

			if ("importPage".equals(element.getName())) {
				element.setAttribute("type", "importPage");
				element.setName("page");
			}
		}
	}

	/**
	 * 
	 * @param toolkitDataCollection the behavior data to prepare for display
	 */
	public void updateBehaviorForDisplay(final ToolkitDataCollection toolkitDataCollection) {
		// Moves the trimmed text of each top-level hotField into a key attribute and clears the
		// text. A hotField with no text keeps its existing form.
		Element root = toolkitDataCollection.getRootElement();
		List<Element> childElements = root.getChildren();
		for (Iterator<Element> iter = childElements.iterator(); iter.hasNext();) {
			Element element = iter.next();
			String elementValue = element.getTextTrim();
			String elementName = element.getName();
			if ("hotField".equalsIgnoreCase(elementName) && elementValue.length() > 0) {
				element.setAttribute("key", elementValue);
				element.setText("");
			}

		}
	}

	/**
	 * 
	 * @param root      the element whose children are updated, recursively
	 * @param delimiter the delimiter used between key parts
	 */
	private void updateBehaviorDetails(final Element root, final String delimiter) {
		// Walks the tree recursively. hotField and refreshListFieldEvent elements that have a
		// transaction get a combined key attribute, a "for" element with a transaction gets the
		// key as its text, and a preCondition with testValue or operator is rebuilt into its text
		// form.
		List<Element> childElements = root.getChildren();
		for (Iterator<Element> iter = childElements.iterator(); iter.hasNext();) {
			Element element = iter.next();
			String elementName = element.getName();
			if (("hotField".equalsIgnoreCase(elementName)
					|| "refreshListFieldEvent".equalsIgnoreCase(elementName))
					&& element.getAttributeValue("transaction") != null) {
				String key = buildBehaviorKey(element, delimiter);
				element.setAttribute("key", key);
			} else if ("for".equals(elementName) && element.getAttributeValue("transaction") != null) {
				String key = buildBehaviorKey(element, delimiter);
				element.setText(key);
			} else if ("preCondition".equals(elementName)
					&& (element.getAttributeValue("testValue") != null
							|| (element.getAttributeValue("operator") != null))) {
				buildBehaviorWhere(element);
			}
			if (!element.getChildren().isEmpty()) {
				updateBehaviorDetails(element, delimiter);
			}
		}
	}

	/**
	 * 
	 * @param element the preCondition element to rewrite
	 */
	private void buildBehaviorWhere(final Element element) {
		// returnType "1" sets both flags, "0" count only and "2" set only; any other value keeps
		// the isSetRequested and isCountRequested attributes. An operator ending in "(" closes the
		// value: operator "in(" with testValue "a,b" becomes the text "in(a,b)". False flags are
		// removed rather than written as "false".
		String operator = element.getAttributeValue("operator", "").trim();
		String testValue = element.getAttributeValue("testValue", "");
		String returnType = element.getAttributeValue("returnType", "");
		boolean countType = Boolean
				.parseBoolean(element.getAttributeValue("isCountRequested", Boolean.FALSE.toString()));
		boolean setType = Boolean
				.parseBoolean(element.getAttributeValue("isSetRequested", Boolean.FALSE.toString()));
		if (returnType.equals("1")) { // both set and count
			countType = true;
			setType = true;
		} else if (returnType.equals("0")) { // count only
			countType = true;
			setType = false;
		} else if (returnType.equals("2")) { // set only
			setType = true;
			countType = false;
		}

		if (operator.endsWith("(")) {
			testValue = testValue + ")";
		}
		testValue = operator + testValue;

		// Now reset the attributes:
		if (setType) {
			element.setAttribute("isSetRequested", Boolean.toString(setType));
		} else {
			element.removeAttribute("isSetRequested");
		}
		if (countType) {
			element.setAttribute("isCountRequested", Boolean.toString(countType));
		} else {
			element.removeAttribute("isCountRequested");
		}

		element.setText(testValue);
		element.removeAttribute("operator");
		element.removeAttribute("testValue");
		element.removeAttribute("returnType");
	}

	/**
	 * 
	 * @param element   the element holding the key part attributes, which are removed
	 * @param delimiter the delimiter used between key parts
	 * @return the assembled behavior key
	 */
	private String buildBehaviorKey(final Element element, final String delimiter) {
		// Joins transaction, page, pageElement and fieldElement with the delimiter, putting each
		// part's *_inversion attribute in front of it. Absent parts are skipped along with their
		// delimiter; for example, transaction T1, page P1 and fieldElement F1 with "/" give
		// "T1/P1/F1".
		String key = "";
		String transactionInversion = element.getAttributeValue("transaction_inversion", "");
		String transaction = element.getAttributeValue("transaction");
		if (transaction != null) {
			key = transactionInversion + transaction;
		}

		String pageInversion = element.getAttributeValue("page_inversion", "");
		String page = element.getAttributeValue("page");
		if (page != null) {
			key = key + delimiter + pageInversion + page;
		}

		String pageElementInversion = element.getAttributeValue("pageElement_inversion", "");
		String pageElement = element.getAttributeValue("pageElement");
		if (pageElement != null) {
			key = key + delimiter + pageElementInversion + pageElement;
		}

		String fieldElementInversion = element.getAttributeValue("fieldElement_inversion", "");
		String fieldElement = element.getAttributeValue("fieldElement");
		if (fieldElement != null) {
			key = key + delimiter + fieldElementInversion + fieldElement;
		}

		// Removing all eight part attributes leaves the key as the only stored form.
		element.removeAttribute("transaction");
		element.removeAttribute("page");
		element.removeAttribute("pageElement");
		element.removeAttribute("fieldElement");
		element.removeAttribute("transaction_inversion");
		element.removeAttribute("page_inversion");
		element.removeAttribute("pageElement_inversion");
		element.removeAttribute("fieldElement_inversion");
		return key;
	}

	/**
	 * @param fieldId
	 * @param value
	 * @param artifactData
	 * @throws APException
	 */
	protected void validationIds(final String fieldId, final String value,
			final ToolkitDataCollection artifactData) throws APException {
		// Checks only non-empty values on ID fields. The suffix runs from the last "." onward, so
		// page.field[1].@id gives the suffix ".@id" and the base path page.field[1] used in the
		// message.
		if (value != null && value.length() > 0 && shouldValidateIds(fieldId)) {
			String suffix = fieldId.substring(fieldId.lastIndexOf("."), fieldId.length());
			if (!validateIds(fieldId, value, suffix, artifactData)) {
				String basePath = fieldId.substring(0, fieldId.indexOf(suffix));
				throw new APException("Duplicate value: '" + value + "'"
						+ " for field: ID or Unique ID -- " + basePath);
			}
		}
	}

	/**
	 * 
	 * @param idPath
	 * @param idValue
	 * @param suffix
	 * @param artifactData
	 * @return true if the idValue is unique, or false if the idValue is not unique
	 */
	protected boolean validateIds(final String idPath, final String idValue, final String suffix,
			final ToolkitDataCollection artifactData) {
		// For a repeated element, for example page.field[1].@id, the index is stripped to give
		// page.field. Each of its instances is then checked, and any other path holding the same
		// value makes the result false. The field's own path is skipped, and an empty base path
		// returns true.
		String basePath = idPath.substring(0, idPath.lastIndexOf(suffix));
		boolean isRepeater = false;
		if (basePath.endsWith("]")) {
			basePath = basePath.substring(0, basePath.lastIndexOf("["));
			isRepeater = true;
		}
		if (basePath.length() > 0) {
			if (isRepeater) {
				int cnt = artifactData.getCount(basePath);
				for (int ix = 0; ix < cnt; ix++) {
					String path = basePath + "[" + ix + "]" + suffix;
					String id = artifactData.getFieldValue(path, "");
					if (id.equals(idValue) && !path.equals(idPath)) {
						return false;
					}
				}
			} else {
				String path = basePath + suffix;
				String id = artifactData.getFieldValue(path, "");
				if (id.equals(idValue) && !path.equals(idPath)) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * @param artifactData
	 * @param newValue the work item assistant ID to check
	 * @throws APException
	 */
	protected void validationWorkItemAssistantIds(final ToolkitDataCollection artifactData, final String newValue) throws APException {
		// Rejects a null or empty ID, then compares the root id attribute of every other
		// assistant's metadata with newValue; the artifact being edited is skipped by its id. A
		// ResourceException is logged and not rethrown.
		try {
			Artifact[] assistants = ProductDefinitionsManager.get().getArtifacts(
							ResourceType.WORK_ITEM_ASSISTANT);
			if (assistants != null) {
				int count = assistants.length;
				if (newValue == null || newValue.equals("")) {
					throw new APException("The work item assistant ID is not valid.");
				}
				for (int i = 0; i < count; i++) {
					if (!assistants[i].getId().equals(toolkitData.getArtifact().getId())) {
						Document doc = (Document) assistants[i].getMetaData();
						if (newValue.equals(doc.getRootElement().getAttributeValue("id"))) {
							throw new APException("Duplicate value: '" + newValue + "' for work item assistant ID");
						}
					}
				}
			}
		} catch (ResourceException re) {
			ExceptionLogger.log(re, getClass(), "validationWorkItemAssistantIds");
		}
	}

	/**
	 * Reloads all transactions metadata that depend upon the work item assistant artifact.
	 * @param artifactData The work item assistant artifact
	 */
	private void reloadWorkItemAssistantForTransaction(final ToolkitDataCollection artifactData) {
			
		// Uses the root @id, defaulting to "", to find the transactions through SearchManager.
		// Each result's compiled entity is cast to Transaction and its work item assistant
		// provider is reset.
		String workItemAssistantId = artifactData.getFieldValue("@id", "");
		
		SearchManager searchMgr = new SearchManager(toolkitData);
		List<Result> results = searchMgr.getWorkItemAssistantsForProduct(workItemAssistantId);
		if (results != null) {
			for (Iterator<Result> i = results.iterator(); i.hasNext();) {
				Result result = i.next();
				Transaction transaction = (Transaction) result.getCompiledEntity();
				transaction.setWorkItemAssistantProvider();
			}
		}
	
	}
	
	/**
	 * 
	 * @param artifactData the rule artifact data
	 * @throws APException
	 */
	private void updateRuleDetails(final ToolkitDataCollection artifactData) throws APException {

		// Rewrites the field keys at all four operand and variable paths, then applies delete
		// markers to the same collection.
		updateRuleFieldKey(artifactData, "rule.step.selectNodes.where.operator.operand");
		updateRuleFieldKey(artifactData,
				"rule.step.selectNodes.where.operator.operand.expression.expressionOperator.expressionOperand");
		updateRuleFieldKey(artifactData, "rule.step.selectNodes.variables.variable");
		updateRuleFieldKey(artifactData,
				"rule.step.selectNodes.variables.variable.expression.expressionOperator.expressionOperand");
		removeDeletedAggregates(artifactData);
	}

	/**
	 * Builds the combined field key for each rule field under the operand path, and removes the field
	 * element where the type is not a field and no value is set.
	 * 
	 * @param artifactData
	 * @param operandPath
	 * @throws APException
	 */

	private void updateRuleFieldKey(final ToolkitDataCollection artifactData, final String operandPath) throws APException {
		// For each match where @fieldType is "field" or the field has a value, it builds
		// "tran/page/pageElement/field" from the key attributes (each defaulting to "*"). A
		// fieldKey that ends in "*" throws through validateXarcField, and a fieldKey already
		// containing "/" is kept. For example, T, P, E and F give "T/P/E/F". Other matches lose
		// their field element, and an IllegalArgumentException is logged before the loop
		// continues.
		String delimiter = "/";
		IdIterator it = new IdIterator(new ElementPathExpression(operandPath), artifactData.getName());
		int[] idArray = null;
		String fieldPath = operandPath + ".field";
		while ((idArray = it.findNext(artifactData)) != null) {
			try {
				String fieldType = artifactData.getFieldValue(operandPath + ".@fieldType", idArray, "");
				String fieldValue = artifactData.getFieldValue(fieldPath, idArray, "");
				if (fieldType.equals("field") || fieldValue.length() != 0) {
					String tranKey = artifactData.getFieldValue(fieldPath + ".@transactionKey", idArray, "*");
					String pageKey = artifactData.getFieldValue(fieldPath + ".@pageKey", idArray, "*");
					String pageElementKey = artifactData.getFieldValue(fieldPath + ".@pageElementKey", idArray, "*");
					String fieldKey = artifactData.getFieldValue(fieldPath + ".@fieldKey", idArray, "*");
					
					if (fieldKey.endsWith("*")) { // XARC rule with a field type, but no value, throw an error.
						validateXarcField(fieldPath);
					}
					
					if (fieldKey.indexOf(delimiter) < 0) {
						StringBuffer newKey = new StringBuffer();
						newKey.append(tranKey).append(delimiter).append(pageKey).append(delimiter).append(pageElementKey)
								.append(delimiter).append(fieldKey);
						artifactData.setFieldValue(fieldPath + ".@fieldKey", idArray, newKey.toString());
					}
					artifactData.deleteAttribute(fieldPath, idArray, "transactionKey");
					artifactData.deleteAttribute(fieldPath, idArray, "pageKey");
					artifactData.deleteAttribute(fieldPath, idArray, "pageElementKey");
				} else { // the type is not a field and the field value is blank so remove this element
					if (artifactData.exists(fieldPath, idArray)) {
						artifactData.deleteElement(fieldPath, idArray);
					}
				}
			} catch (IllegalArgumentException e) {
				ExceptionLogger.log(e, getClass(), "updateRuleFieldKey");
			}
		}

	}

	/**
	 * 
	 * @param toolkitDataCollection the data whose top level elements are sorted by title
	 */
	public void sortForDisplay(final ToolkitDataCollection toolkitDataCollection) {
		// The children are copied out first because JDOM's getChildren is a live view and clearing
		// the content would empty it. Afterwards only the sorted elements are put back under the
		// root.
		Document doc = toolkitDataCollection.getDocument();
		Element root = doc.getRootElement();
		List<Element> children = new ArrayList<Element>(root.getChildren());
		Collections.sort(children, new SortLists());
		root.setContent((List) null);
		root.setContent(children);
	}

	/**
	 * Orders elements by title, falling back to id, ignoring case.
	 */
	private class SortLists implements Comparator<Element> {

		@Override
		public int compare(final Element element1, final Element element2) {
			// Compares by title, falling back to id, ignoring case; for example, "Alpha" sorts
			// before "beta".
			String e1Id = element1.getAttributeValue("id");
			String e2Id = element2.getAttributeValue("id");
			String e1CompareValue = element1.getAttributeValue("title", e1Id);
			String e2CompareValue = element2.getAttributeValue("title", e2Id);
			return e1CompareValue.toLowerCase().compareTo(e2CompareValue.toLowerCase());
		}
	}

	/**
	 * 
	 * @param toolkitDataCollection
	 * @param path
	 */
	public void checkFormatInfoFields(final ToolkitDataCollection toolkitDataCollection, final String path) {
		// Each element at path whose @type is formatInfo and whose value is empty gets its type
		// changed to singleSpace. An IllegalArgumentException is logged and the walk continues.
		IdIterator it = new IdIterator(new ElementPathExpression(path),
				toolkitDataCollection.getName());
		int[] idArray = null;
		while ((idArray = it.findNext(toolkitDataCollection)) != null) {
			try {
				String fieldType = toolkitDataCollection.getFieldValue(path + ".@type",
						idArray, "");
				String fieldValue = toolkitDataCollection.getFieldValue(path, idArray, "");
				if (fieldType.equals("formatInfo") && fieldValue.length() == 0) {
					toolkitDataCollection.setFieldValue(path + ".@type", idArray, "singleSpace");
				}
			} catch (IllegalArgumentException e) {
				ExceptionLogger.log(e, getClass(), "checkFormatInfoField");
			}
		}
	}

}
