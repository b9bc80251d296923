package com.quatator.toolkit.data;

import com.quatator.key.MultiPartKey;
import com.quatator.logging.LoggingManager;
import com.quatator.product.Artifact;
import com.quatator.product.EntityType;
import com.quatator.product.searching.Result;
import com.quatator.shared.APException;

import java.util.logging.Logger;

import org.jdom2.Document;
import org.jdom2.Element;

/**
 * The <code>BehaviorsEntitySearchResult</code> is a wrapper for search result entities.
 *
 */
public class BehaviorsEntitySearchResult {
    private static Logger logger = LoggingManager.getLogger(BehaviorsEntitySearchResult.class.getPackage().getName());
    /**
     * The artifact associated with this entity search result.
     */
    Artifact artifact;
    /**
     * The key of the entity for this search result.
     */
    MultiPartKey entityKey;
    /**
     * The toolkit data collection for this search result.
     */
    ToolkitDataCollection dataCollection;
    /**
     * The title of the entity in this search result. This will be non-empty for a behavior search result.
     */
    String title;
    /**
     * The description of the entity in this search result. This will be non-empty for a behavior search result.
     */
    String description;
    /**
     * The Toolkit identifying Xpath.
     */
    String toolkitIdentifyingXpath;
    /**
     * The node name for this entity search result, for example behavior or hotField.
     */
    String rootNode;
    /**
     * The entityIdentifier used in the xpath associated with this entity search result.
     */
    String entityIdentifier;

    public BehaviorsEntitySearchResult(Result result) throws APException {
        logger.fine("Searching behaviors");
        // These empty defaults remain when no entity matches the key, and title and description
        // also stay empty for hot fields.
        title = "";
        description = "";
        entityIdentifier = "";
        // For any other entity type, rootNode stays null and entityIdentifier stays empty.
        if (result.getEntityType() == EntityType.BEHAVIOR) {
            rootNode = "behavior";
            entityIdentifier = ".@id";
        } else if (result.getEntityType() == EntityType.HOT_FIELD) {
            rootNode = "hotField";
            entityIdentifier = ".@key";
        }
        artifact = result.getArtifact();
        entityKey = result.getEntityKey();
        // This order is required because the xpath lookup reads from the data collection built in
        // the previous step.
        setArtifactDataCollection();
        setToolkitIdentifyingXpath();
    }

    private void setArtifactDataCollection() throws APException {
        // The artifact metadata must be a JDOM Document. Any other type throws ClassCastException.
        Document doc = (Document) artifact.getMetaData();
        Element el = doc.getRootElement();
        dataCollection = new ToolkitDataCollection(el.getName(), doc);
    }

    public String getToolkitIdentifyingXpath() {
        return toolkitIdentifyingXpath;
    }

    public String getKeyAsString() {
        return entityKey.asString();
    }

    public String getBehaviorsDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }

    private void setToolkitIdentifyingXpath() {
        String entityCountPath = rootNode;
        int entityCount = dataCollection.getCount(entityCountPath);
        String toolkitIdentifyingXpath = "";
        // Scans the entities in order and stops at the first one whose id or key equals the entity
        // key. For example, key "b2" matching behavior[1].@id gives "behavior[1]".
        for (int i = 0; i < entityCount; i++) {
            String thisEntityPath = entityCountPath + "[" + i + "]" + entityIdentifier;
            String thisId = dataCollection.getFieldValue(thisEntityPath, "");
            if (thisId.equals(entityKey.asString())) {
                toolkitIdentifyingXpath = entityCountPath + "[" + i + "]";
                // If nothing matches, the field keeps its initial null value.
                this.toolkitIdentifyingXpath = toolkitIdentifyingXpath;
                // Title and description are read only for behaviors.
                if (rootNode.equals("behavior")) {
                    title = dataCollection.getFieldValue(toolkitIdentifyingXpath + ".@title", "");
                    description = dataCollection.getFieldValue(toolkitIdentifyingXpath + ".description", "");
                }
                break;
            }
        }
    }

    public String getBehaviorType() {
        // Reads the action of the first do element, for example "behavior[1].do[0].@action".
        String behaviorTypePath = toolkitIdentifyingXpath + ".do[0].@action";
        return dataCollection.getFieldValue(behaviorTypePath, "");

    }


    public String getArtifactId() {
        return artifact.getId();
    }


    public String getProductId() {
        return artifact.getProduct().getId();
    }

}
