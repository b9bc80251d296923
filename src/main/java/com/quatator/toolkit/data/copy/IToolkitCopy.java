package com.quatator.toolkit.data.copy;

import com.quatator.product.Artifact;
import com.quatator.product.Product;
import com.quatator.shared.APException;

/**
 * This interface provides a generic way for copying of artifacts from one product to another.
 *
 */
public interface IToolkitCopy {

    /**
     * This method will copy the original user artifact to create a new artifact to be placed into the "newProduct"
     *
     * @param originalArtifact  The original artifact from the original product.
     * @param originalProduct   The original product.
     * @param newProduct        The new product.
     * @param newProductId 		A String of the new product id for direct access from the originalArtifact
     * @return The new instance of the Artifact
     * @throws APException Failed to copy the resource.
     */
    Artifact copy(Artifact originalArtifact, Product originalProduct, Product newProduct, String newProductId) throws APException;

    /**
     * This method will update a copied artifact to have the updated data and any other additional fixes.
     *
     * @param artifact The artifact to update, and to save.
     * @param newProductId The id of the new product.
     * @throws APException Failed to update the resource.
     */
    void updateArtifact(Artifact artifact, String newProductId) throws APException;
}
