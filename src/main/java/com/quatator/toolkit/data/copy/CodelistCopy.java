package com.quatator.toolkit.data.copy;

import com.quatator.product.Artifact;
import com.quatator.product.Product;
import com.quatator.shared.APException;

/**
 * This class provides the copy implementation for a code list artifact.
 *
 */
public class CodelistCopy extends AbstractArtifactCopy {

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

        // The mapping is keyed by the original artifact's file name. Behavior and page library
        // copies read it later, so code lists have to be copied before them.
        populateCodelistMap(originalArtifact, newProductId);

        return artifact;
    }

    /**
     * This method adds a mapping from the original file name to the new file name, which is the
     * product id + original file name. This will affect the list value properties in behaviors.
     *
     * @param originalArtifact
     * @param newProductId
     */
    private void populateCodelistMap(Artifact originalArtifact, String newProductId) {
        String key = getFileNameFromResource(originalArtifact);

        // The product id is prepended with no separator. For example, id "auto2" and file
        // "states.xml" give "auto2states.xml".
        String value = newProductId + getFileNameFromResource(originalArtifact);
        codeListFileMapping.put(key, value);
    }
}
