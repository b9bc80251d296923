// Stand-in helper with no platform counterpart: compiles transaction and page library XML into entities.
package com.quatator.trandef.searching;

import com.quatator.connector.model.Connector;
import com.quatator.connector.model.Instruction;
import com.quatator.html.elements.BaseElement;
import com.quatator.html.elements.ColumnElement;
import com.quatator.html.elements.HiddenElement;
import com.quatator.html.elements.MessageElement;
import com.quatator.key.MultiPartKey;
import com.quatator.pagebuilder.BasePageElement;
import com.quatator.pagebuilder.IndexPageElement;
import com.quatator.pagebuilder.Page;
import com.quatator.pagebuilder.PageScriptPageElement;
import com.quatator.pagebuilder.RosterPageElement;
import com.quatator.pagebuilder.TipsPageElement;
import com.quatator.product.Artifact;
import com.quatator.product.EntityType;
import com.quatator.product.Product;
import com.quatator.resource.ResourceException;
import com.quatator.resource.ResourceType;
import com.quatator.trandef.BaseTransactionEntity;
import com.quatator.trandef.ITransactionEntity;
import com.quatator.trandef.Transaction;
import com.quatator.trandef.provider.CompoundKey;

import java.util.ArrayList;
import java.util.List;

import org.jdom2.Document;
import org.jdom2.Element;

/**
 * Turns the XML of a transaction definition (root transaction) or page library (root collection)
 * into compiled entities, and matches keys against them.
 * <p>
 * Shapes read: root/@id,@title; page[@id,@uniqueId,@title,@type]; importPage[@id="lib.page",
 * @fileName,@title] (transactions only); page.pageElement[@uniqueId|@id|@legend|@type];
 * pageElement.fieldElement[@uniqueId|@id, @label, @type, @viewId]; page.connectors[@id|@type];
 * connectors.connector and connectors.instruction [@id|@type, @title|@label].
 */
final class EntityCompiler {

	/** One compiled entity with the element it was read from and the parts of its key. */
	static final class Entry {
		final ITransactionEntity entity;
		final Element element;
		final String[] parts;

		Entry(ITransactionEntity entity, Element element, String[] parts) {
			this.entity = entity;
			this.element = element;
			this.parts = parts;
		}
	}

	private EntityCompiler() {
	}

	/**
	 * @return the root element of an XML artifact, or null when its metadata is not a document
	 */
	static Element rootOf(Artifact artifact) throws ResourceException {
		Object metaData = artifact.getMetaData();
		if (metaData instanceof Document && ((Document) metaData).hasRootElement()) {
			return ((Document) metaData).getRootElement();
		}
		return null;
	}

	/**
	 * Compiles a transaction or page library artifact: the transaction (for a library, a
	 * transaction made from the collection root), then each page followed by its page elements with
	 * their fields and its connectors with their connectors and instructions, in document order.
	 *
	 * @return the entries, empty when the artifact holds no XML
	 */
	static List<Entry> compile(Artifact artifact) throws ResourceException {
		List<Entry> entries = new ArrayList<Entry>();
		Element root = rootOf(artifact);
		if (root == null) {
			return entries;
		}
		boolean library = !"transaction".equals(root.getName());
		String transactionId = root.getAttributeValue("id", "");
		Transaction transaction = new Transaction(artifact, root, transactionId, optional(root, "title"),
				key(transactionId));
		entries.add(new Entry(transaction, root, new String[] {transactionId}));
		for (Element child : root.getChildren()) {
			if ("page".equals(child.getName())) {
				addPage(entries, transaction, child, library);
			} else if (!library && "importPage".equals(child.getName())) {
				addImportedPage(entries, artifact, transaction, child);
			}
		}
		return entries;
	}

	private static void addPage(List<Entry> entries, Transaction transaction, Element element, boolean library) {
		String pageId = first(element, "uniqueId", "id");
		String[] parts = {transaction.getUniqueId(), pageId};
		// A library page's key reads "<library>.<page>", the form a transaction's importPage @id takes.
		CompoundKey key = library ? new CompoundKey(parts[0] + "." + pageId, ".") : key(parts);
		Page page = new Page(element, transaction, pageId, optional(element, "title"), key);
		entries.add(new Entry(page, element, parts));
		for (Element child : element.getChildren()) {
			if ("pageElement".equals(child.getName())) {
				addPageElement(entries, page, child, parts);
			} else if ("connectors".equals(child.getName())) {
				addConnectors(entries, page, child, parts);
			}
		}
	}

	private static void addImportedPage(List<Entry> entries, Artifact artifact, Transaction transaction, Element element)
			throws ResourceException {
		String importId = element.getAttributeValue("id", "");
		String pageId = importId.substring(importId.indexOf('.') + 1);
		String title = optional(element, "title");
		if (title == null) {
			Element libraryPage = libraryPage(importedLibrary(artifact.getProduct(), element), pageId);
			title = libraryPage == null ? importId : libraryPage.getAttributeValue("title", importId);
		}
		String[] parts = {transaction.getUniqueId(), pageId};
		entries.add(new Entry(new Page(element, transaction, pageId, title, key(parts)), element, parts));
	}

	private static void addPageElement(List<Entry> entries, Page page, Element element, String[] pageParts) {
		String elementId = first(element, "uniqueId", "id", "legend", "type");
		String title = optional(element, "legend", "title");
		String[] parts = append(pageParts, elementId);
		CompoundKey key = key(parts);
		BasePageElement pageElement;
		String type = element.getAttributeValue("type", "");
		if ("index".equals(type)) {
			pageElement = new IndexPageElement(element, page, elementId, title, key);
		} else if ("script".equals(type)) {
			pageElement = new PageScriptPageElement(element, page, elementId, title, key);
		} else if ("roster".equals(type)) {
			pageElement = new RosterPageElement(element, page, elementId, title, key);
		} else if ("tips".equals(type)) {
			pageElement = new TipsPageElement(element, page, elementId, title, key);
		} else {
			pageElement = new BasePageElement(element, page, elementId, title, key);
		}
		entries.add(new Entry(pageElement, element, parts));
		for (Element field : element.getChildren("fieldElement")) {
			addField(entries, pageElement, field, parts);
		}
	}

	private static void addField(List<Entry> entries, BasePageElement pageElement, Element element, String[] elementParts) {
		String fieldId = first(element, "uniqueId", "id");
		String title = optional(element, "label", "title");
		String[] parts = append(elementParts, fieldId);
		CompoundKey key = key(parts);
		BaseElement field;
		String type = element.getAttributeValue("type", "");
		if ("column".equals(type)) {
			field = new ColumnElement(element, pageElement, fieldId, title, key);
		} else if ("hidden".equals(type)) {
			field = new HiddenElement(element, pageElement, fieldId, title, key);
		} else if ("message".equals(type)) {
			field = new MessageElement(element, pageElement, fieldId, title, key);
		} else {
			field = new BaseElement(element, pageElement, fieldId, title, key);
		}
		entries.add(new Entry(field, element, parts));
	}

	private static void addConnectors(List<Entry> entries, Page page, Element element, String[] pageParts) {
		// A connectors element is known by its @type (process or display) unless it has an @id.
		String connectorsId = first(element, "id", "type");
		String[] parts = append(pageParts, connectorsId);
		BaseTransactionEntity connectors = new BaseTransactionEntity(EntityType.CONNECTORS, page, connectorsId,
				first(element, "title", "type"), key(parts));
		entries.add(new Entry(connectors, element, parts));
		for (Element child : element.getChildren()) {
			boolean isConnector = "connector".equals(child.getName());
			if (isConnector || "instruction".equals(child.getName())) {
				String childId = first(child, "id", "type");
				String title = first(child, "title", "label", "type");
				String[] childParts = append(parts, childId);
				ITransactionEntity entity = isConnector
						? new Connector(child, connectors, childId, title, key(childParts))
						: new Instruction(connectors, childId, title, key(childParts));
				entries.add(new Entry(entity, child, childParts));
			}
		}
	}

	/**
	 * Finds the page library an importPage element points at: the library of the product whose
	 * root @id is the part of the import @id before the first '.', or whose file is the @fileName.
	 *
	 * @return the library artifact, or null
	 */
	static Artifact importedLibrary(Product product, Element importPage) throws ResourceException {
		String importId = importPage.getAttributeValue("id", "");
		String libraryId = importId.indexOf('.') < 0 ? null : importId.substring(0, importId.indexOf('.'));
		String fileName = importPage.getAttributeValue("fileName");
		for (Artifact library : product.getArtifacts(ResourceType.PAGE_LIBRARY)) {
			Element root = rootOf(library);
			if (root != null && ((libraryId != null && libraryId.equals(root.getAttributeValue("id")))
					|| (fileName != null && fileName.equals(library.getResource().getKey())))) {
				return library;
			}
		}
		return null;
	}

	/** @return the page with that @id in a page library, or null */
	private static Element libraryPage(Artifact library, String pageId) throws ResourceException {
		Element root = library == null ? null : rootOf(library);
		if (root != null) {
			for (Element page : root.getChildren("page")) {
				if (pageId.equals(page.getAttributeValue("id"))) {
					return page;
				}
			}
		}
		return null;
	}

	/**
	 * @return the parts of a searched key, or null for no key; a leading "!" (the caller's inversion
	 *         marker) is dropped, so "!x" selects x
	 */
	static String[] parts(MultiPartKey key) {
		if (key == null) {
			return null;
		}
		String[] parts = new String[key.getPartCount()];
		for (int i = 0; i < parts.length; i++) {
			String part = key.getPart(i);
			parts[i] = part != null && part.startsWith("!") ? part.substring(1) : part;
		}
		return parts;
	}

	/** @return part i, or null when the array is null or shorter */
	static String part(String[] parts, int i) {
		return parts == null || i >= parts.length ? null : parts[i];
	}

	/**
	 * Whether two keys agree on the parts both have. A null pattern matches everything.
	 */
	static boolean matches(String[] pattern, String[] parts) {
		if (pattern == null) {
			return true;
		}
		for (int i = 0; i < Math.min(pattern.length, parts.length); i++) {
			if (!partMatches(pattern[i], parts[i])) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Whether one key part matches another: null or "*" on either side matches anything, a stored
	 * "!x" matches anything but x, otherwise the parts must be equal.
	 */
	static boolean partMatches(String pattern, String value) {
		if (pattern == null || value == null || "*".equals(pattern) || "*".equals(value)) {
			return true;
		}
		if (pattern.startsWith("!")) {
			return !pattern.substring(1).equals(value);
		}
		return pattern.equals(value);
	}

	/** @return the first non-empty of the attributes, or "" */
	private static String first(Element element, String... attributeNames) {
		String value = optional(element, attributeNames);
		return value == null ? "" : value;
	}

	/** @return the first non-empty of the attributes, or null */
	static String optional(Element element, String... attributeNames) {
		for (String name : attributeNames) {
			String value = element.getAttributeValue(name);
			if (value != null && !value.isEmpty()) {
				return value;
			}
		}
		return null;
	}

	private static String[] append(String[] parts, String part) {
		String[] longer = new String[parts.length + 1];
		System.arraycopy(parts, 0, longer, 0, parts.length);
		longer[parts.length] = part;
		return longer;
	}

	private static CompoundKey key(String... parts) {
		CompoundKey key = new CompoundKey();
		for (String part : parts) {
			key.addPart(part);
		}
		return key;
	}
}
