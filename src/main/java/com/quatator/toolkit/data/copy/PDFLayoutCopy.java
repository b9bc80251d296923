package com.quatator.toolkit.data.copy;

import com.quatator.product.Artifact;
import com.quatator.product.Product;
import com.quatator.shared.APException;

/**
 * This class provides the copy implementation for a pdf layout artifact.
 *
 */
public class PDFLayoutCopy extends AbstractArtifactCopy{

    /* *
     * (non-Javadoc)
     *
     * @see com.quatator.toolkit.data.copy.IToolkitCopy#copy(com.quatator.product.
     * Artifact, com.quatator.product.Product, com.quatator.product.Product, java.lang.String)
     */
    @Override
    public Artifact copy(Artifact originalArtifact, Product originalProduct, Product newProduct, String newProductId)
            throws APException {
        Artifact artifact = createArtifact(originalArtifact, originalProduct, newProduct, newProductId);
        // The root is updated right after creation, so the returned artifact already carries the
        // new product id.
        updateArtifact(artifact, newProductId);
        return artifact;
    }

    /* *
     * This method updates the attributes of the root element of the pdfLayout resource.
     *
     * @param artifact
     * @param newProductId
     * @throws APException
     * (non-Javadoc)
     *
     * @see com.quatator.toolkit.data.copy.IToolkitCopy#updateArtifact(com.quatator.product.Artifact, java.lang.String)
     */
    @Override
    public void updateArtifact(Artifact artifact, String newProductId) throws APException {
        // Sets only the root element's "name" attribute to newProductId. Nothing else in the
        // layout is changed here.
        updateArtifactRootAttribute(artifact, "name", newProductId);
    }
}
