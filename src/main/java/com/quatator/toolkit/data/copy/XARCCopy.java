/*
 * Copies an XARC rule artifact into a new product. The root name is updated, and the original name
 * is recorded in the inherited XARCMapping against newProductId followed by that name. Page, page
 * element and field keys in the rule's where-operands and variables are rewritten for the new
 * transactions. The data collection is built over the copy's Document, the one copy returns.
 */
package com.quatator.toolkit.data.copy;

import com.quatator.domXML.APDataCollection;
import com.quatator.domXML.ElementPathExpression;
import com.quatator.domXML.IdIterator;
import com.quatator.product.Artifact;
import com.quatator.product.Product;
import com.quatator.shared.APException;
import com.quatator.toolkit.data.ToolkitDataCollection;

import org.jdom2.Document;
import org.jdom2.Element;

public class XARCCopy extends AbstractArtifactCopy {
	
	@Override
	public Artifact copy(Artifact originalArtifact, Product originalProduct,
			Product newProduct, String newProductId) throws APException {
		Artifact artifact = createArtifact(originalArtifact, originalProduct, newProduct, newProductId);
		Document doc = (Document)artifact.getMetaData();
		Element el = doc.getRootElement();
		APDataCollection dataCollection = new ToolkitDataCollection(el.getName(), doc);
		updateArtifact(artifact, newProductId);
		// The name is read from the original artifact, so the map key is the name as it was before
		// updateArtifact changed the copy.
		populateXARCMap(originalArtifact, newProductId);	
		updateOperands(dataCollection, newProductId);
		updateVariables(dataCollection, newProductId);
		return artifact;
	}
	
	/**
	 * Update an artifact for a new product
	 */
	@Override
	public void updateArtifact(Artifact artifact, String newProductId) throws APException {
		updateArtifactRootAttribute(artifact, "name", newProductId);		
	}

	private void populateXARCMap(Artifact originalArtifact, String newProductId) throws APException {
		Document doc = (Document)originalArtifact.getMetaData();
		Element el = doc.getRootElement();
		String key = el.getAttributeValue("name");
		// Example: name "checkAge" with product id "auto" maps to "autocheckAge".
		String value = newProductId+key;
		XARCMapping.put(key, value);
	}
	
	private void updateOperands(APDataCollection dataCollection,
			String newProductId) {
		String fieldPath = "rule.step.selectNodes.where.operator.operand.field";
		ElementPathExpression elementPath = new ElementPathExpression(fieldPath);
		IdIterator it = new IdIterator(elementPath,dataCollection.getName());
		int[] idArray = null;
		// findNext returns one index array per matching field element and null after the last, so
		// every field under the path is visited.
		while ((idArray=it.findNext(dataCollection)) != null) {
			updateField(dataCollection, idArray, fieldPath, newProductId);
		}
	}
	
	
	private void updateVariables(APDataCollection dataCollection,
			String newProductId) {
		String fieldPath = "rule.step.selectNodes.variables.variable.field";
		ElementPathExpression elementPath = new ElementPathExpression(fieldPath);
		IdIterator it = new IdIterator(elementPath,dataCollection.getName());
		int[] idArray = null;
		while ((idArray=it.findNext(dataCollection)) != null) {
			updateField(dataCollection, idArray, fieldPath, newProductId);
		}		
		
	}

	/**
	 * Rewrites the three key attributes of one field, addressed by fieldPath and idArray. A key
	 * starting with "*" is kept. Any other value, including the empty default, goes through
	 * parseAndReplaceTransaction and is written back.
	 */
	private void updateField(APDataCollection dataCollection, int[] idArray,
			String fieldPath, String newProductId) {
		String pageElementKey = dataCollection.getFieldValue( fieldPath + ".@pageElementKey",idArray,"");
		String pageKey =  dataCollection.getFieldValue( fieldPath + ".@pageKey",idArray,"");
		String fieldKey =  dataCollection.getFieldValue( fieldPath + ".@fieldKey",idArray,"");
		
		if (pageElementKey.startsWith("*") == false) {
			String newTransaction = parseAndReplaceTransaction(pageElementKey, newProductId);
			dataCollection.setFieldValue( fieldPath + ".@pageElementKey",idArray,newTransaction);	
		}
		if (pageKey.startsWith("*") == false) {
			String newTransaction = parseAndReplaceTransaction(pageKey, newProductId);
			dataCollection.setFieldValue( fieldPath + ".@pageKey",idArray,newTransaction);	
		}
		if (fieldKey.startsWith("*") == false) {
			String newTransaction = parseAndReplaceTransaction(fieldKey, newProductId);
			dataCollection.setFieldValue( fieldPath + ".@fieldKey",idArray,newTransaction);	
		}
	}

}
