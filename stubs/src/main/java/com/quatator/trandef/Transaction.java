// Stand-in for the platform's Transaction: the compiled root of a transaction definition (or page library).
package com.quatator.trandef;

import com.quatator.logging.ExceptionLogger;
import com.quatator.product.Artifact;
import com.quatator.product.EntityType;
import com.quatator.resource.ResourceException;
import com.quatator.resource.ResourceType;
import com.quatator.trandef.provider.CompoundKey;

import java.util.ArrayList;

import org.jdom2.Document;
import org.jdom2.Element;

/**
 * The transaction entity: the root of a transaction definition artifact. Pages of a page library
 * hang under a Transaction made from the library's root, so every entity has a parent chain.
 */
public class Transaction extends BaseTransactionEntity {

	private final Artifact artifact;
	private final Element root;

	/** The work item assistant artifact named by the root @workItemAssistantId, once bound. */
	private Artifact workItemAssistant;

	public Transaction(Artifact artifact, Element root, String uniqueId, String title, CompoundKey key) {
		super(EntityType.TRANSACTION, null, uniqueId, title, key);
		this.artifact = artifact;
		this.root = root;
	}

	/**
	 * The transaction's root element as the toolkit shows it: a copy in which the imported pages
	 * (root-level importPage elements) appear as page elements with type "importPage", so that
	 * page indexes match the toolkit's page[n] paths.
	 *
	 * @return a detached copy of the root element
	 */
	public Element getRootElement() {
		Element copy = root.clone();
		for (Element imported : new ArrayList<Element>(copy.getChildren("importPage"))) {
			imported.setName("page");
			imported.setAttribute("type", "importPage");
		}
		return copy;
	}

	/**
	 * Binds the transaction to the current work item assistant artifact whose root @id equals the
	 * transaction's @workItemAssistantId (none when the transaction names none or it is missing).
	 */
	public void setWorkItemAssistantProvider() {
		workItemAssistant = null;
		String assistantId = root.getAttributeValue("workItemAssistantId", "");
		if (assistantId.isEmpty()) {
			return;
		}
		try {
			for (Artifact candidate : artifact.getProduct().getProductDefinitionsManager()
					.getArtifacts(ResourceType.WORK_ITEM_ASSISTANT)) {
				Object metaData = candidate.getMetaData();
				if (metaData instanceof Document && ((Document) metaData).hasRootElement()
						&& assistantId.equals(((Document) metaData).getRootElement().getAttributeValue("id"))) {
					workItemAssistant = candidate;
					return;
				}
			}
		} catch (ResourceException e) {
			ExceptionLogger.log(e, Transaction.class, "setWorkItemAssistantProvider");
		}
	}
}
