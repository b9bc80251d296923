/*
 * Copies the artifact through createArtifact, then sets the root element's "id" to the new product
 * id outright, not as a prefix.
 */
package com.quatator.toolkit.data.copy;

import com.quatator.product.Artifact;
import com.quatator.product.Product;
import com.quatator.shared.APException;

public class AcordWorkitemMapCopy extends AbstractArtifactCopy{

	@Override
	public Artifact copy(Artifact originalArtifact, Product originalProduct, Product newProduct, String newProductId) throws APException{
		Artifact artifact =createArtifact(originalArtifact, originalProduct, newProduct, newProductId);
		updateArtifact( artifact, newProductId);
		return artifact;
	}

	@Override
	public void updateArtifact(Artifact artifact, String newProductId) throws APException{
		// ACORD_TO_WORKITEM_MAP takes createArtifact's cloned-Document branch, so the metadata
		// here is a JDOM Document.
		overwriteArtifactRootAttribute(artifact, "id", newProductId);
	}
}
