/*
 * Copies a transaction XML artifact into a new product, renaming its root attributes and recording
 * old-to-new transaction ids in the inherited transactionMapping, which PropertyFileCopy reads.
 * copy runs updateArtifact, which also re-points the work item assistant and imported page
 * libraries, then updateTransactionTitle, whose title replaces the one updateArtifact set. Both
 * steps edit the JDOM Document held as the copy's metadata.
 */
package com.quatator.toolkit.data.copy;

import com.quatator.domXML.APDataCollection;
import com.quatator.product.Artifact;
import com.quatator.product.Product;
import com.quatator.resource.ResourceType;
import com.quatator.shared.APException;
import com.quatator.toolkit.data.ToolkitDataCollection;
import com.quatator.utils.AppProperties;

import java.io.File;
import java.util.HashMap;

import org.jdom2.Document;
import org.jdom2.Element;

public class TransactionCopy extends AbstractArtifactCopy {
	/**
	 * Title suffix for each transaction type. new_business has an empty suffix, and types not
	 * listed here also get none.
	 */
	public static HashMap<String, String> transactionTypeTitleMapping = new HashMap <String, String>();

	static {
		transactionTypeTitleMapping.put("renewal", " Renewal");
		transactionTypeTitleMapping.put("quick_quote", " Quick Quote");
		transactionTypeTitleMapping.put("new_business", "");
		transactionTypeTitleMapping.put("endorsement", " Endorsement");
		transactionTypeTitleMapping.put("reissue", " Reissue");		
	}
	
	@Override
	public Artifact copy(Artifact originalArtifact, Product originalProduct,
			Product newProduct, String newProductId) throws APException {
		Artifact artifact = createArtifact(originalArtifact, originalProduct, newProduct, newProductId);
		updateArtifact(originalProduct, artifact, newProductId);
		updateTransactionTitle(artifact, newProduct);
		return artifact;
		
	}

	private void updateTransactionTitle(Artifact artifact, Product newProduct) throws APException {
		Document doc = (Document)artifact.getMetaData();
		Element el = doc.getRootElement();
		String type = el.getAttributeValue("type");
		String typeMapping = transactionTypeTitleMapping.get(type);
		if (typeMapping == null) {
			typeMapping = "";
		}
		// Example: product title "Auto" with type renewal gives "Auto Renewal".
		el.setAttribute("title", newProduct.getTitle() + typeMapping);
	}

	public void updateArtifact(Product originalProduct,
			Artifact artifact, String newProductId) throws APException {
		
		Document doc = (Document)artifact.getMetaData();
		Element el = doc.getRootElement();

		// The original type, id and related id are read before the root is rewritten, because the
		// id attribute is overwritten below.
		String transactionType = el.getAttributeValue("type");
		String id = el.getAttributeValue("id");
		String relatedTransaction = el.getAttributeValue("relatedTransactionId");
			
		
		updateArtifactRootAttribute(artifact, "title", newProductId);
		overwriteArtifactRootAttribute(artifact, "lob", newProductId);
		overwriteArtifactRootAttribute(artifact, "mappingId", newProductId);
		
		// A new business transaction, or one with no type, takes the bare product id. Others
		// append the type, e.g. "auto" and "renewal" give "autorenewal".
		if (transactionType==null || transactionType.equals("new_business")) {
			
			transactionMapping.put(id, newProductId);
			overwriteArtifactRootAttribute(artifact, "id", newProductId);
		} else {

			transactionMapping.put(id, newProductId+transactionType);
			overwriteArtifactRootAttribute(artifact, "id", newProductId+transactionType);
		}
		
		// The related transaction is pointed at the bare new product id, which is the id given
		// above to a new business transaction.
		if( relatedTransaction != null){
			el.setAttribute("relatedTransactionId", newProductId);
		}
		

		updateWorkItemAssistant(originalProduct, artifact, newProductId);
		updateImportPages(originalProduct, artifact, newProductId);
		
	}
	

	
	@SuppressWarnings("deprecation")
	private void updateWorkItemAssistant(Product originalProduct,
			Artifact artifact, String newProductId) throws APException {
		Document doc = (Document)artifact.getMetaData();
		Element el = doc.getRootElement();
		
		String workItemAssistantId = el.getAttributeValue("workItemAssistantId");
		// A missing or empty reference is left alone.
		if ((workItemAssistantId != null) && !"".equals(workItemAssistantId)) {
			Artifact[] workItemAssistants = originalProduct.getArtifacts(ResourceType.WORK_ITEM_ASSISTANT);
			if (workItemAssistants == null) {
				return;
			}
			
			for (int i=0; i< workItemAssistants.length; i++) {
				Document wiadoc = (Document)workItemAssistants[i].getMetaData();
				Element rootel = wiadoc.getRootElement();
				String wiaId = rootel.getAttributeValue("id");
				if (workItemAssistantId.equals(wiaId)) {
					// The new id is newProductId followed by the old id, the same id
					// WorkItemAssistantCopy gives the copied assistant. If no assistant matches,
					// the attribute is kept.
					overwriteArtifactRootAttribute(artifact, "workItemAssistantId", newProductId+wiaId);
					return;
				}
			}
			
		}
	
	}

	private void updateImportPages(Product originalProduct,
			 Artifact artifact, String newProductId) throws APException {
		Document doc = (Document)artifact.getMetaData();
		Element el = doc.getRootElement();
		APDataCollection dataCollection = new ToolkitDataCollection(el.getName(), doc);
		
		// Imports are renamed only when their file is found in the original product's pageLibrary
		// folder under the web context's WEB-INF.
		String basePath = AppProperties.getContextPath() + File.separator + "WEB-INF" + File.separator 
				+ originalProduct.getPath() + File.separator + "pageLibrary";
		int count = dataCollection.getCount("importPage");
		for (int i=0; i< count; i++) {
			String fileNameValue = dataCollection.getFieldValue("importPage[position()=" +i + "].@fileName","");
			String filepath = basePath + File.separator + fileNameValue;
			Artifact existingPageLibrary = originalProduct.find(filepath);
			if (existingPageLibrary != null) {
				String idValue = dataCollection.getFieldValue("importPage[position()=" +i + "].@id","");
				
				// Both id and file name get the new product id as a prefix, e.g. "quote.xml"
				// becomes "autoquote.xml".
				dataCollection.setFieldValue("importPage[position()=" +i + "].@id", newProductId + idValue);
				dataCollection.setFieldValue("importPage[position()=" +i + "].@fileName", newProductId + fileNameValue);
			}
		}		
	}
	
}
