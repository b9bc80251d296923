/*
 * Copies an existing product into a new one stored under a given path. copyProduct builds the
 * target directory, creates the new product, copies each artifact through a processor that
 * CopyFactory creates from its ArtifactCopyType, then registers the product, rebuilds its
 * dependencies and commits through the ProductDefinitionsManager. The path string serves as
 * directory name, product type, product path and the new product id given to every processor.
 */
package com.quatator.toolkit.data.copy;

import com.quatator.product.Artifact;
import com.quatator.product.Dependency;
import com.quatator.product.Product;
import com.quatator.product.ProductDefinitionsManager;
import com.quatator.resource.IResourceProvider;
import com.quatator.resource.ResourceException;
import com.quatator.resource.ResourceProvider;
import com.quatator.resource.ResourceRepository;
import com.quatator.resource.ResourceType;
import com.quatator.shared.APException;
import com.quatator.utils.AppProperties;
import com.quatator.utils.FileDirectory;

import java.io.File;

public final class CopyManager {

    private CopyManager() {
        // utility class; no instantiation
    }

    /**
     * Nothing is persisted until pdm.commit; an APException thrown earlier leaves the directory
     * already built but the product uncommitted.
     */
    public static Product copyProduct(final String product, final String title, final String path, final String description,
            final ProductDefinitionsManager pdm) throws APException {

        Product originalProduct = pdm.getProductById(product);
        Product newProduct = null;

        // Build the directory for the new product
        String productBasePath = AppProperties.getContextPath() + File.separator + "WEB-INF" + File.separator + path;

        File outputFile = new File(productBasePath);

        FileDirectory.buildDirectory(outputFile, 2);

        newProduct = pdm.createProduct();
        newProduct.setTitle(title);
        newProduct.setDescription(description);
        newProduct.setType(path);
        newProduct.setPath(path);
        newProduct.setVersionNumber(ProductDefinitionsManager.getCurrentlyRunningVersion());

        // The path is passed as the new product id, so processors rewrite references with it.
        copyArtifacts(originalProduct, newProduct, path);

        pdm.addProduct(newProduct);

        copyDependencies(pdm, originalProduct, newProduct);

        pdm.commit();

        IResourceProvider propertiesResourceProvider = ResourceProvider.getResourceProvider(ResourceType.PROPERTY_FILE);
        ResourceRepository resourceRepository = ResourceRepository.getRepository();
        // The returned value is discarded; only the repository lookup is performed.
        resourceRepository.get(propertiesResourceProvider);

        return newProduct;
    }

    /**
     * This method copies over dependencies from the original product to the new product
     *
     * @param pdm
     * @param originalProduct
     * @param newProduct
     * @throws APException
     */
    private static void copyDependencies(final ProductDefinitionsManager pdm, final Product originalProduct, final Product newProduct)
            throws APException {

        Dependency[] dependencies = originalProduct.getDependencies();

        for (int i = 0; i < dependencies.length; i++) {
            Dependency depend = newProduct.createDependency();
            // Each dependent product is looked up again by id, so the new dependency points at the
            // instance pdm holds.
            Product dependentProduct = pdm.getProductById(dependencies[i].getDependentProduct().getId());
            depend.setDependentProduct(dependentProduct);
            newProduct.addDependency(depend);
        }
    }

    /**
     * This method copies over the artifacts into the new product.
     *
     * @param originalProduct
     * @param newProduct
     * @param newProductId
     * @throws APException
     */
    private static void copyArtifacts(final Product originalProduct, final Product newProduct, final String newProductId)
            throws APException {
        try {

            // Types are handled in ARTIFACT_ORDER sequence; types absent from it are never copied.
            for (ResourceType typeToProcess : ArtifactCopyType.ARTIFACT_ORDER) {

                Artifact[] currentArtifacts = originalProduct.getArtifacts(typeToProcess);

                for (int j = 0; j < currentArtifacts.length; j++) {
                    // A null copy type means this artifact is skipped, not copied.
                    ArtifactCopyType copyType = ArtifactCopyType.getProviderType(typeToProcess);
                    if (copyType != null) {
                        // A fresh processor is created by reflection for each artifact.
                        IToolkitCopy copyProcessor = CopyFactory.createCopy(copyType);

                        Artifact copiedArtifact = copyProcessor.copy(currentArtifacts[j], originalProduct, newProduct, newProductId);

                        newProduct.addArtifact(copiedArtifact);
                    }
                }
            }
        }
        catch (ResourceException re) {
            // Lookup failures are rethrown as APException with the cause kept.
            throw new APException("Error finding  artifact " + re.getMessage(), re);
        }
    }
}
