/*
 * Shared base for strategies that copy an artifact from one product into another under a new
 * product id. createArtifact builds the new artifact in the target product and picks how to copy
 * its content by resource type; subclasses call it from copy and may then edit the root XML
 * element through the attribute helpers. Four static maps are shared by every instance, and the
 * transaction map drives parseAndReplaceTransaction.
 */
package com.quatator.toolkit.data.copy;

import com.quatator.product.Artifact;
import com.quatator.product.Product;
import com.quatator.resource.ResourceType;
import com.quatator.shared.APException;
import com.quatator.utils.AppProperties;
import com.quatator.utils.FileStreamHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;

import org.jdom2.Document;
import org.jdom2.Element;

public abstract class AbstractArtifactCopy implements IToolkitCopy {

	/**
	 * These maps are static, public and mutable, shared by all copy instances; nothing here clears
	 * them, and only transactionMapping is read in this class.
	 */
	public static HashMap<String, String> codeListFileMapping = new HashMap<String, String>();
	public static HashMap<String,String> viewFileMapping = new HashMap<String,String>();
	public static HashMap<String,String> XARCMapping = new HashMap<String,String>();
	public static HashMap<String,String> transactionMapping = new HashMap<String,String>();

	@Override
	public void updateArtifact(Artifact artifact, String newProductId) throws APException {
	}
	
	/**
	 * Prefixes the existing value, e.g. name "Quote" with id "P2" becomes "P2Quote"; a missing
	 * attribute is left absent. The metadata must be a JDOM Document or the cast fails.
	 */
	public void updateArtifactRootAttribute(Artifact artifact,String attributeToUpdate, String newProductId) throws APException {
		Document doc = (Document) artifact.getMetaData();
		Element el = doc.getRootElement();
		String originalName=el.getAttributeValue(attributeToUpdate);
		if(originalName !=null){
			el.setAttribute(attributeToUpdate, newProductId+originalName);
		}
	}
	
	/**
	 * Replaces the whole value with the new id, adding the attribute if it was absent.
	 */
	public void overwriteArtifactRootAttribute(Artifact artifact,String attributeToUpdate, String newProductId) throws APException {
		Document doc = (Document) artifact.getMetaData();
		Element el = doc.getRootElement();
		el.setAttribute(attributeToUpdate, newProductId);
		
	}

	protected Artifact createArtifact(Artifact originalArtifact, Product originalProduct, Product newProduct,
			String newProductId) throws APException {
		Artifact artifact = newProduct.createArtifact();
		artifact.setTitle(originalArtifact.getTitle());
		artifact.setDescription(originalArtifact.getDescription());

		String newName = "";
		// SFH keeps the original resource id unprefixed and gets a fixed text as metadata in place
		// of the source content.
		if (originalArtifact.getResourceType().equals(ResourceType.SFH)){
			newName = originalArtifact.getResource().getResourceId();
			artifact.setMetaData("Hello  World");
		} else if (originalArtifact.getResourceType().equals(ResourceType.PDF) ||
					originalArtifact.getResourceType().equals(ResourceType.PROPERTY_FILE)  ) {
				
				// Both PDF and PROPERTY_FILE are registered in ArtifactCopyType, with base
				// directories "pdf" and "properties".
				ArtifactCopyType copyType=ArtifactCopyType.getProviderType(originalArtifact.getResourceType());
			
				String artifactBaseDirectory=copyType.getBaseDirectory();
				// E.g. product path "prodA" and PDF file "a.pdf" give
				// ".../WEB-INF/prodA/pdf/a.pdf", and the new name becomes "P2a.pdf" for id "P2".
				String basePath = AppProperties.getContextPath() + File.separator + "WEB-INF" + File.separator + originalProduct.getPath() + File.separator + artifactBaseDirectory;
				String filepath = basePath + File.separator + getFileNameFromResource(originalArtifact);
				newName = newProductId + getFileNameFromResource(originalArtifact);
						
				FileInputStream fileData = null;
				try {
					
					File file = new File(filepath);
					if (!file.exists()) {
						throw new APException("File attachment not available at path : " + filepath);
					}
					fileData = new FileInputStream(file);
					byte[] byteArray = new byte[fileData.available()];
					fileData.read(byteArray);
					artifact.setMetaData(byteArray);
				} catch (IOException e) {
					throw new APException("File contents not available at path : " + originalArtifact.getResource().getResourceId(), e);
				} finally {
					FileStreamHelper.safeClose(fileData);
				}
				
		} else {
				Document doc = (Document)originalArtifact.getMetaData();
				// Cloning keeps later root-attribute edits on the copy from changing the original
				// artifact's document.
				Document clonedDoc = doc.clone();
				artifact.setMetaData(clonedDoc);
				newName = newProductId +getFileNameFromResource(originalArtifact);
		}
		artifact.setResource(originalArtifact.getResourceType(), newName);
		return artifact;
	}

	/**
	 * Keeps the text after the last File.separator; with no separator, lastIndexOf gives -1, so
	 * the start is 0 and the whole id is returned.
	 */
	public String getFileNameFromResource(Artifact artifact) {
		int lastSeparatorIndex = artifact.getResource().getResourceId().lastIndexOf(File.separator);
		return artifact.getResource().getResourceId().substring(lastSeparatorIndex+1);
	}
	
	/**
	 * Tries the exact id, then its lower-case form, and falls back to the new product id when
	 * neither is mapped.
	 */
	public String findTransactionMappingId(String id, String newProductId){
		String mappedId =transactionMapping.get(id);
		if(mappedId == null){
			mappedId =transactionMapping.get(id.toLowerCase());
		}
		if(mappedId == null){
			mappedId=newProductId;
		}
		return mappedId;
	}
	
	/**
	 * E.g. "OLD/page1" with OLD mapped to NEW gives "NEW/page1"; every "OLD/" in the string is
	 * replaced, and a value without "/" comes back unchanged.
	 */
	public String parseAndReplaceTransaction(String forValue, String newProductId){
		String[] elements = forValue.split("/");
		String searchKey=findTransactionMappingId(elements[0], newProductId);
		return forValue.replace(elements[0]+"/", searchKey+"/");
	}
	
}
