// Stand-in for the platform's SearchCoordinator: searches the entities the product store's artifacts hold.
package com.quatator.trandef.searching;

import com.quatator.domXML.view.IView;
import com.quatator.domXML.view.ViewKey;
import com.quatator.dynamiclists.DynamicListTemplate;
import com.quatator.html.optionutils.OptionEntry;
import com.quatator.html.optionutils.OptionList;
import com.quatator.key.MultiPartKey;
import com.quatator.logging.LoggingManager;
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
import com.quatator.trandef.provider.CompoundKey;
import com.quatator.trandef.searching.EntityCompiler.Entry;
import com.quatator.version.VersionNumber;
import com.quatator.xarc.rule.RuleSetManager;
import com.quatator.xarc.search.XARCRuleSearchProvider;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import org.jdom2.Element;
import org.jdom2.filter.Filters;

/**
 * Answers searches by walking the XML of the artifacts in the product store. Without a context, a
 * search returns the entities the search item names; with a context, the search item entities
 * related to the context entities:
 * <ul>
 * <li>TDF fields using an option list, dynamic list or view (field descendants with matching
 * @reader/@source/@target, field @viewId "file:view");</li>
 * <li>behaviors (a "for" key) and hot fields (@key) matching a TDF key;</li>
 * <li>the library pages a transaction's importPage elements import, the pages of a library, the
 * libraries of a transaction's product, the transactions importing a library page;</li>
 * <li>pages whose xarcRules name a rule (@ruleLibraryId, @ruleId; no @ruleId = every rule).</li>
 * </ul>
 * TDF searches cover transactions and, below the transaction level, page libraries too. A search
 * with a null key on option lists, dynamic lists, views or rule libraries gives one result per
 * artifact (file).
 */
public class SearchCoordinator {

	private static final Logger LOGGER = LoggingManager.getLogger(SearchCoordinator.class.getPackage().getName());

	private final ProductDefinitionsManager definitionsManager;

	public SearchCoordinator() {
		this(ProductDefinitionsManager.get());
	}

	public SearchCoordinator(ProductDefinitionsManager definitionsManager) {
		this.definitionsManager = definitionsManager;
	}

	/**
	 * @return the entities selected, in store and document order; never null
	 */
	public List<Result> select(SelectionCriterion criterion) throws ResourceException {
		List<Result> results = new ArrayList<Result>();
		EntityReference item = criterion.getSearchItem();
		if (item == null) {
			return results;
		}
		if (criterion.getContext() == null) {
			selectItems(item, results);
		} else {
			selectRelated(criterion.getContext(), item, results);
		}
		LOGGER.fine("Selected " + results.size() + " for " + item
				+ (criterion.getContext() == null ? "" : " related to " + criterion.getContext()));
		return results;
	}

	/**
	 * Results are complete as selected.
	 *
	 * @return the given results
	 */
	public List<Result> resolve(List<Result> results) {
		return results;
	}

	private void selectItems(EntityReference item, List<Result> results) throws ResourceException {
		ResourceType resourceType = item.getResourceType();
		EntityType entityType = item.getEntityType();
		MultiPartKey key = item.getKey();
		Product product = item.getProduct();
		if (resourceType == ResourceType.TDF) {
			selectEntities(pageArtifacts(product, entityType != EntityType.TRANSACTION), entityType,
					EntityCompiler.parts(key), null, results);
		} else if (resourceType == ResourceType.OPTION_LIST || resourceType == ResourceType.DYNAMIC_LIST_TEMPLATE) {
			if (key == null) {
				selectFiles(item, results);
			} else {
				selectLists(resourceType, entityType, EntityCompiler.parts(key), product, results);
			}
		} else if (resourceType == ResourceType.VIEW) {
			if (key == null) {
				selectFiles(item, results);
			} else {
				selectViews(EntityCompiler.parts(key), product, results);
			}
		} else if (resourceType == ResourceType.XARC_RULE && entityType == EntityType.RULE_LIBRARY) {
			selectRules(EntityCompiler.parts(key), product, true, results);
		} else if (resourceType == ResourceType.XARC_RULE && entityType == EntityType.RULE) {
			selectRules(EntityCompiler.parts(key), product, false, results);
		} else if (resourceType == ResourceType.XARC_RULE && entityType == EntityType.FIELD_ELEMENT) {
			selectFieldsOfRules(EntityCompiler.parts(key), product, results);
		} else if (resourceType == ResourceType.WORK_ITEM_ASSISTANT && entityType == EntityType.TRANSACTION) {
			final String[] assistant = EntityCompiler.parts(key);
			selectEntities(artifacts(ResourceType.TDF, product), EntityType.TRANSACTION, null, entry -> {
				String assistantId = entry.element.getAttributeValue("workItemAssistantId", "");
				return !assistantId.isEmpty() && EntityCompiler.partMatches(EntityCompiler.part(assistant, 0), assistantId);
			}, results);
		} else {
			LOGGER.fine("No entities to select for " + item);
		}
	}

	private void selectRelated(EntityReference context, EntityReference item, List<Result> results)
			throws ResourceException {
		ResourceType contextType = context.getResourceType();
		final String[] contextKey = EntityCompiler.parts(context.getKey());
		ResourceType itemType = item.getResourceType();
		EntityType itemEntity = item.getEntityType();
		Product product = item.getProduct() != null ? item.getProduct() : context.getProduct();
		String[] itemKey = EntityCompiler.parts(item.getKey());

		if (itemType == ResourceType.TDF && itemEntity == EntityType.FIELD_ELEMENT
				&& (contextType == ResourceType.OPTION_LIST || contextType == ResourceType.DYNAMIC_LIST_TEMPLATE)) {
			selectEntities(pageArtifacts(product, true), itemEntity, itemKey, entry -> usesList(entry.element, contextKey),
					results);
		} else if (itemType == ResourceType.TDF && itemEntity == EntityType.FIELD_ELEMENT
				&& contextType == ResourceType.VIEW) {
			selectEntities(pageArtifacts(product, true), itemEntity, itemKey, entry -> usesView(entry.element, contextKey),
					results);
		} else if (itemType == ResourceType.TDF && itemEntity == EntityType.PAGE && contextType == ResourceType.XARC_RULE) {
			selectEntities(pageArtifacts(product, true), itemEntity, itemKey, entry -> usesRule(entry.element, contextKey),
					results);
		} else if (itemType == ResourceType.TDF && itemEntity == EntityType.TRANSACTION
				&& contextType == ResourceType.PAGE_LIBRARY) {
			final String importId = context.getKey() == null ? null : context.getKey().asString();
			selectEntities(artifacts(ResourceType.TDF, product), itemEntity, itemKey, entry -> imports(entry.element, importId),
					results);
		} else if (itemType == ResourceType.DTR_BEHAVIOR && contextType == ResourceType.TDF) {
			selectBehaviors(itemEntity, contextKey, product, results);
		} else if (itemType == ResourceType.PAGE_LIBRARY && itemEntity == EntityType.PAGE
				&& contextType == ResourceType.TDF) {
			selectImportedPages(contextKey, product, results);
		} else if (itemType == ResourceType.PAGE_LIBRARY && itemEntity == EntityType.PAGE
				&& contextType == ResourceType.PAGE_LIBRARY) {
			selectEntities(artifacts(ResourceType.PAGE_LIBRARY, product), itemEntity, contextKey, null, results);
		} else if (itemType == ResourceType.PAGE_LIBRARY && itemEntity == EntityType.PAGE_LIBRARY
				&& contextType == ResourceType.TDF) {
			selectLibrariesOfTransactions(contextKey, product, results);
		} else {
			LOGGER.fine("No relation between " + context + " and " + item);
		}
	}

	/**
	 * Adds the compiled entities of the type whose key matches the pattern and which satisfy the
	 * relation (null = any).
	 */
	private void selectEntities(List<Artifact> artifacts, EntityType type, String[] pattern, Predicate<Entry> related,
			List<Result> results) throws ResourceException {
		for (Artifact artifact : artifacts) {
			for (Entry entry : EntityCompiler.compile(artifact)) {
				if (entry.entity.getEntityType() == type && EntityCompiler.matches(pattern, entry.parts)
						&& (related == null || related.test(entry))) {
					results.add(new Result(artifact, entry.entity, entry.entity.getKey(), type));
				}
			}
		}
	}

	/** One result per artifact of the type: its document, keyed by its file with "*" for the entity. */
	private void selectFiles(EntityReference item, List<Result> results) throws ResourceException {
		ResourceType type = item.getResourceType();
		for (Artifact artifact : artifacts(type, item.getProduct())) {
			String file = artifact.getResource().getKey();
			MultiPartKey key;
			if (type == ResourceType.VIEW) {
				key = new ViewKey(file, "*", VersionNumber.getDefaultVersion());
			} else {
				key = new OptionList.Key(type == ResourceType.OPTION_LIST ? "xmlreader" : "dynamic", file, "*");
			}
			results.add(new Result(artifact, artifact.getMetaData(), key, item.getEntityType()));
		}
	}

	/**
	 * Option lists (root.optionList[@id,@title].option[@value]) or dynamic list templates
	 * (root.dynamicListTemplate[@id,@title]) of the files matching key part 1, lists matching part
	 * 2. A list found in several products is returned once.
	 */
	private void selectLists(ResourceType type, EntityType entityType, String[] key, Product product,
			List<Result> results) throws ResourceException {
		String reader = EntityCompiler.part(key, 0);
		Set<String> seen = new HashSet<String>();
		for (Artifact artifact : artifacts(type, product)) {
			String file = artifact.getResource().getKey();
			Element root = EntityCompiler.rootOf(artifact);
			if (root == null || !EntityCompiler.partMatches(EntityCompiler.part(key, 1), file)) {
				continue;
			}
			String listElementName = type == ResourceType.OPTION_LIST ? "optionList" : "dynamicListTemplate";
			for (Element list : root.getChildren(listElementName)) {
				String id = list.getAttributeValue("id", "");
				if (!EntityCompiler.partMatches(EntityCompiler.part(key, 2), id) || !seen.add(file + "\n" + id)) {
					continue;
				}
				OptionList.Key listKey = new OptionList.Key(reader, file, id);
				Object entity;
				if (type == ResourceType.OPTION_LIST) {
					OptionList options = new OptionList(listKey, list.getAttributeValue("title"));
					for (Element option : list.getChildren("option")) {
						String text = option.getTextTrim();
						options.add(new OptionEntry(option.getAttributeValue("value", text), text));
					}
					entity = options;
				} else {
					entity = new DynamicListTemplate(id, list.getAttributeValue("title"));
				}
				results.add(new Result(artifact, entity, listKey, entityType));
			}
		}
	}

	/** The views (views.view[@id,@title]) of the files matching key part 0, views matching part 1. */
	private void selectViews(String[] key, Product product, List<Result> results) throws ResourceException {
		for (Artifact artifact : artifacts(ResourceType.VIEW, product)) {
			String file = artifact.getResource().getKey();
			Element root = EntityCompiler.rootOf(artifact);
			if (root == null || !EntityCompiler.partMatches(EntityCompiler.part(key, 0), file)) {
				continue;
			}
			for (Element view : root.getChildren("view")) {
				String id = view.getAttributeValue("id", "");
				if (EntityCompiler.partMatches(EntityCompiler.part(key, 1), id)) {
					results.add(new Result(artifact, new View(id, view.getAttributeValue("title", "")),
							new ViewKey(file, id, VersionNumber.getDefaultVersion()), EntityType.VIEW));
				}
			}
		}
	}

	/**
	 * Rule libraries (rule_file[@name,@title]) matching key part 0, or their rules (rule[@name,@title])
	 * matching key part 1.
	 */
	private void selectRules(String[] key, Product product, boolean libraries, List<Result> results)
			throws ResourceException {
		for (Artifact artifact : artifacts(ResourceType.XARC_RULE, product)) {
			Element root = EntityCompiler.rootOf(artifact);
			String library = root == null ? null : root.getAttributeValue("name", "");
			if (root == null || !EntityCompiler.partMatches(EntityCompiler.part(key, 0), library)) {
				continue;
			}
			if (libraries) {
				results.add(new Result(artifact, new RuleSetManager.CompiledRuleLibraryEntity(library,
						EntityCompiler.optional(root, "title")), new ResourceEntityKey(library, null), EntityType.RULE_LIBRARY));
				continue;
			}
			for (Element rule : root.getChildren("rule")) {
				String name = rule.getAttributeValue("name", "");
				if (EntityCompiler.partMatches(EntityCompiler.part(key, 1), name)) {
					results.add(new Result(artifact, new XARCRuleSearchProvider.CompiledRuleEntity(name,
							EntityCompiler.optional(rule, "title")), new ResourceEntityKey(library + "." + name, "."),
							EntityType.RULE));
				}
			}
		}
	}

	/** The fields whose key matches a field/@fieldKey ("tx/page/element/field") of the rules named by the key. */
	private void selectFieldsOfRules(String[] key, Product product, List<Result> results) throws ResourceException {
		final List<String[]> fieldKeys = new ArrayList<String[]>();
		for (Artifact artifact : artifacts(ResourceType.XARC_RULE, product)) {
			Element root = EntityCompiler.rootOf(artifact);
			if (root == null || !EntityCompiler.partMatches(EntityCompiler.part(key, 0), root.getAttributeValue("name", ""))) {
				continue;
			}
			for (Element rule : root.getChildren("rule")) {
				if (EntityCompiler.partMatches(EntityCompiler.part(key, 1), rule.getAttributeValue("name", ""))) {
					for (Element field : rule.getDescendants(Filters.element("field"))) {
						String fieldKey = field.getAttributeValue("fieldKey", "");
						if (!fieldKey.isEmpty()) {
							fieldKeys.add(fieldKey.split("/", -1));
						}
					}
				}
			}
		}
		if (fieldKeys.isEmpty()) {
			return;
		}
		selectEntities(pageArtifacts(product, true), EntityType.FIELD_ELEMENT, null, entry -> {
			for (String[] fieldKey : fieldKeys) {
				if (EntityCompiler.matches(fieldKey, entry.parts)) {
					return true;
				}
			}
			return false;
		}, results);
	}

	/**
	 * Behaviors (root.behavior[@id] with a "for" key) or hot fields (root.hotField[@key], or its
	 * text) whose key matches the TDF key; keys are split by the artifact's delimiter (default "/").
	 */
	private void selectBehaviors(EntityType type, String[] target, Product product, List<Result> results)
			throws ResourceException {
		for (Artifact artifact : artifacts(ResourceType.DTR_BEHAVIOR, product)) {
			Element root = EntityCompiler.rootOf(artifact);
			if (root == null) {
				continue;
			}
			String delimiter = root.getChildTextTrim("delimiter");
			if (delimiter == null || delimiter.isEmpty()) {
				delimiter = "/";
			}
			if (type == EntityType.BEHAVIOR) {
				for (Element behavior : root.getChildren("behavior")) {
					for (Element forKey : behavior.getChildren("for")) {
						if (EntityCompiler.matches(split(forKey.getTextTrim(), delimiter), target)) {
							results.add(new Result(artifact, behavior,
									new ResourceEntityKey(behavior.getAttributeValue("id", ""), null), type));
							break;
						}
					}
				}
			} else if (type == EntityType.HOT_FIELD) {
				for (Element hotField : root.getChildren("hotField")) {
					String key = hotField.getAttributeValue("key", hotField.getTextTrim());
					if (!key.isEmpty() && EntityCompiler.matches(split(key, delimiter), target)) {
						results.add(new Result(artifact, hotField, new CompoundKey(key, delimiter), type));
					}
				}
			}
		}
	}

	/** The library pages imported by the transactions' importPage entities matching the TDF key. */
	private void selectImportedPages(String[] pageKey, Product product, List<Result> results) throws ResourceException {
		for (Artifact transaction : artifacts(ResourceType.TDF, product)) {
			for (Entry entry : EntityCompiler.compile(transaction)) {
				if (entry.entity.getEntityType() != EntityType.PAGE || !"importPage".equals(entry.element.getName())
						|| !EntityCompiler.matches(pageKey, entry.parts)) {
					continue;
				}
				Artifact library = EntityCompiler.importedLibrary(transaction.getProduct(), entry.element);
				if (library != null) {
					String[] libraryPage = {"*", entry.entity.getUniqueId()};
					selectEntities(List.of(library), EntityType.PAGE, libraryPage, null, results);
				}
			}
		}
	}

	/** The page libraries (their documents) of the products holding a transaction matching the key. */
	private void selectLibrariesOfTransactions(String[] transactionKey, Product product, List<Result> results)
			throws ResourceException {
		List<Product> products = new ArrayList<Product>();
		for (Artifact transaction : artifacts(ResourceType.TDF, product)) {
			Element root = EntityCompiler.rootOf(transaction);
			if (root != null && EntityCompiler.partMatches(EntityCompiler.part(transactionKey, 0), root.getAttributeValue("id", ""))
					&& !products.contains(transaction.getProduct())) {
				products.add(transaction.getProduct());
			}
		}
		for (Product holder : products) {
			for (Artifact library : holder.getArtifacts(ResourceType.PAGE_LIBRARY)) {
				Element root = EntityCompiler.rootOf(library);
				if (root != null) {
					results.add(new Result(library, library.getMetaData(),
							new ResourceEntityKey(root.getAttributeValue("id", ""), null), EntityType.PAGE_LIBRARY));
				}
			}
		}
	}

	/** Whether a field or one of its descendants names the list: @reader (default xmlreader), @source, @target. */
	private static boolean usesList(Element field, String[] list) {
		for (Element reference : field.getDescendants(Filters.element())) {
			String source = reference.getAttributeValue("source");
			String target = reference.getAttributeValue("target");
			if (source != null && target != null
					&& EntityCompiler.partMatches(EntityCompiler.part(list, 0), reference.getAttributeValue("reader", "xmlreader"))
					&& EntityCompiler.partMatches(EntityCompiler.part(list, 1), source)
					&& EntityCompiler.partMatches(EntityCompiler.part(list, 2), target)) {
				return true;
			}
		}
		return false;
	}

	/** Whether a field's @viewId ("file:view") names the view. */
	private static boolean usesView(Element field, String[] view) {
		String viewId = field.getAttributeValue("viewId", "");
		int colon = viewId.indexOf(':');
		return colon > 0 && EntityCompiler.partMatches(EntityCompiler.part(view, 0), viewId.substring(0, colon))
				&& EntityCompiler.partMatches(EntityCompiler.part(view, 1), viewId.substring(colon + 1));
	}

	/** Whether a page holds xarcRules naming the rule ("library.rule"); a missing @ruleId means every rule. */
	private static boolean usesRule(Element page, String[] rule) {
		for (Element xarcRules : page.getDescendants(Filters.element("xarcRules"))) {
			String ruleId = xarcRules.getAttributeValue("ruleId", "");
			if (EntityCompiler.partMatches(EntityCompiler.part(rule, 0), xarcRules.getAttributeValue("ruleLibraryId", ""))
					&& (ruleId.isEmpty() || EntityCompiler.partMatches(EntityCompiler.part(rule, 1), ruleId))) {
				return true;
			}
		}
		return false;
	}

	/** Whether a transaction root holds an importPage whose @id is the given "library.page". */
	private static boolean imports(Element transaction, String importId) {
		for (Element importPage : transaction.getChildren("importPage")) {
			if (importPage.getAttributeValue("id", "").equals(importId)) {
				return true;
			}
		}
		return false;
	}

	private static String[] split(String key, String delimiter) {
		return key.split(Pattern.quote(delimiter), -1);
	}

	/** The artifacts of the type in the product, or in every product when it is null. */
	private List<Artifact> artifacts(ResourceType type, Product product) throws ResourceException {
		Artifact[] found = product != null ? product.getArtifacts(type) : definitionsManager.getArtifacts(type);
		List<Artifact> artifacts = new ArrayList<Artifact>();
		if (found != null) {
			for (Artifact artifact : found) {
				artifacts.add(artifact);
			}
		}
		return artifacts;
	}

	/** The transaction definitions, followed by the page libraries when asked. */
	private List<Artifact> pageArtifacts(Product product, boolean withLibraries) throws ResourceException {
		List<Artifact> artifacts = artifacts(ResourceType.TDF, product);
		if (withLibraries) {
			artifacts.addAll(artifacts(ResourceType.PAGE_LIBRARY, product));
		}
		return artifacts;
	}

	/** A compiled view. */
	private static final class View implements IView {
		private final String id;
		private final String title;

		View(String id, String title) {
			this.id = id;
			this.title = title;
		}

		@Override
		public String getId() {
			return id;
		}

		@Override
		public String getTitle() {
			return title;
		}
	}
}
