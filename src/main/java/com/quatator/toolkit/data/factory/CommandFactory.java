package com.quatator.toolkit.data.factory;

import com.quatator.factory.GenericFactory;
import com.quatator.factory.InstantiationInfo;
import com.quatator.logging.LoggingManager;
import com.quatator.product.Artifact;
import com.quatator.product.ProductDefinitionsManager;
import com.quatator.resource.ResourceType;
import com.quatator.shared.APException;
import com.quatator.toolkit.data.ArtifactCommandType;
import com.quatator.toolkit.servlets.IToolkitCommand;

import java.util.logging.Logger;

/**
 * Class to resolve command objects for a given {@link Artifact}.
 * 
 */
public final class CommandFactory {

    private static final Logger LOGGER = LoggingManager.getLogger(CommandFactory.class.getPackage()
            .getName());

    /**
     * Empty Constructor.
     * 
     */
    private CommandFactory() {
        // empty C'tor.
    }

    /**
     * Given an {@link Artifact}, this will create an responsible command object.
     * 
     * @param artifact
     *            The Artifact to build the Command Object for
     * @return An ToolkitCommand if it is able to resolve a type, or null.
     * @throws APException Errors while attempting to create the command
     */
    public static IToolkitCommand createCommand(Artifact artifact)
            throws APException {

        // The resource type alone decides which command class is built, through
        // ArtifactCommandType.
        ResourceType resourceType = artifact.getResourceType();

        // get the metadata from the type.
        ArtifactCommandType providerType = ArtifactCommandType.getProviderType(resourceType);

        // Create the command object
        String className = providerType.getProviderClass();

        // The provider class receives these three constructor arguments in this order: artifact
        // id, product id, root element name.
        return (IToolkitCommand) GenericFactory.create(className, InstantiationInfo
                .create(
                        new Object[] { artifact.getId(), 
                        			   artifact.getProduct().getId(),
                        			   providerType.getRootElementName() 
                                     }));
    }
    
    /**
     * This method is used to create a command based on a artifact id and a product id.
     * @param artifactId artifact id
     * @param productId product id
     * @return the command created
     * @throws APException Errors while attempting to create the command
     */
    public static IToolkitCommand createCommand(String artifactId, String productId) throws APException {
    	// Stays null when the product has no artifact with this id, so callers must handle a null
    	// command.
    	IToolkitCommand toolkitCommand = null;
    	ProductDefinitionsManager pdm = ProductDefinitionsManager.get();
        Artifact artifact = pdm.getProductById(productId).getArtifact(artifactId);
        if (artifact != null) {
            toolkitCommand = createCommand(artifact);
        } else {
        	 // A missing artifact is only logged, not thrown.
        	 LOGGER.severe("Error creating command for product and artifact combination of productId = " + productId + "   artifactId = " + artifactId);
        }
        return toolkitCommand;
    }
}
