/*
 * Copies a view artifact and records in the inherited viewFileMapping the original view file name
 * against the new name, which is the new product id followed by the original name.
 */
package com.quatator.toolkit.data.copy;

import com.quatator.product.Artifact;
import com.quatator.product.Product;
import com.quatator.shared.APException;

public class ViewCopy extends AbstractArtifactCopy {
	
	@Override
	public Artifact copy(Artifact originalArtifact, Product originalProduct,
			Product newProduct, String newProductId) throws APException {
		Artifact artifact = createArtifact(originalArtifact, originalProduct, newProduct, newProductId);
		populateCodelistMap(originalArtifact, newProductId);
		return artifact;
	}
	
	/**
	 * Populate map of original view file names to new view file names
	 */
	private void populateCodelistMap(Artifact originalArtifact,
			String newProductId) {
		String key = getFileNameFromResource(originalArtifact);
		// Example: "summary.xml" with product id "auto" maps to "autosummary.xml".
		String value = newProductId+getFileNameFromResource(originalArtifact);	
		viewFileMapping.put(key, value);		
	}


}
