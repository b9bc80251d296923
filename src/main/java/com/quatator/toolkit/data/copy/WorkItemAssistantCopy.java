/*
 * Copies a work item assistant artifact and prefixes its root id with the new product id, matching
 * the workItemAssistantId that TransactionCopy writes into copied transactions.
 */
package com.quatator.toolkit.data.copy;

import com.quatator.domXML.APDataCollection;
import com.quatator.product.Artifact;
import com.quatator.product.Product;
import com.quatator.shared.APException;
import com.quatator.toolkit.data.ToolkitDataCollection;

import org.jdom2.Document;
import org.jdom2.Element;

public class WorkItemAssistantCopy extends AbstractArtifactCopy {
		
	@Override
	public Artifact copy(Artifact originalArtifact, Product originalProduct,
			Product newProduct, String newProductId) throws APException {
		Artifact artifact =     createArtifact(originalArtifact, originalProduct, newProduct, newProductId);
		Document doc = (Document)artifact.getMetaData();
		Element el = doc.getRootElement();
		APDataCollection dataCollection = new ToolkitDataCollection(el.getName(), doc);
		
		String originalWorkItemAssistantId = dataCollection.getFieldValue("@id","");
		
		// Example: id "claims" with product id "auto" gives "autoclaims"; a missing id leaves only
		// the product id.
		dataCollection.setFieldValue("@id", newProductId + originalWorkItemAssistantId);
		
		return artifact;
	}
	
}
