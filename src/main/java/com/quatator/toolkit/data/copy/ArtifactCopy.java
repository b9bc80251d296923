/*
 * Plain copy strategy that returns createArtifact's result unchanged; ArtifactCopyType assigns it
 * to PDF, SFH and transformer artifacts.
 */
package com.quatator.toolkit.data.copy;

import com.quatator.product.Artifact;
import com.quatator.product.Product;
import com.quatator.shared.APException;

public class ArtifactCopy extends AbstractArtifactCopy {
	
	@Override
	public Artifact copy(Artifact originalArtifact, Product originalProduct, Product newProduct, String newProductId) throws APException {
		
		return createArtifact(originalArtifact, originalProduct,newProduct, newProductId);
		
	}

}
