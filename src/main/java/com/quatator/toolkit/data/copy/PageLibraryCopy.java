package com.quatator.toolkit.data.copy;

import com.quatator.connector.model.Connector;
import com.quatator.data.IndexManager;
import com.quatator.domXML.APDataCollection;
import com.quatator.domXML.ElementPathExpression;
import com.quatator.domXML.IdIterator;
import com.quatator.product.Artifact;
import com.quatator.product.Product;
import com.quatator.shared.APException;
import com.quatator.toolkit.data.ToolkitDataCollection;

import org.jdom2.Document;
import org.jdom2.Element;

/**
 * This class provides the copy implementation for a wicket page library artifact.
 *
 */
public class PageLibraryCopy extends AbstractArtifactCopy {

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
        updateArtifact(artifact, newProductId);
        return artifact;
    }

    /* *
     * (non-Javadoc)
     *
     * @see com.quatator.toolkit.data.copy.IToolkitCopy#updateArtifact(com.quatator.product.Artifact, java.lang.String)
     */
    @Override
    public void updateArtifact(Artifact artifact, String newProductId) throws APException {
        // The root "id" is set before the data collection is built over the same document.
        updateArtifactRootAttribute(artifact, "id", newProductId);
        Document doc = (Document) artifact.getMetaData();
        Element el = doc.getRootElement();

        APDataCollection dataCollection = new ToolkitDataCollection(el.getName(), doc);

        updateXARCConnectorReferences(dataCollection, newProductId);

        updateFieldElements(dataCollection, newProductId);
    }

    /**
     * @param dataCollection
     * @param newProductId
     */
    private void updateFieldElements(APDataCollection dataCollection, String newProductId) {
        // Visits every fieldElement under any page element. Option lists are updated only for type
        // "selectlist", matched case-sensitively. A non-empty viewId is updated whatever the type.
        String fieldPath = "page.pageElement.fieldElement";
        ElementPathExpression elementPath = new ElementPathExpression(fieldPath);
        IdIterator it = new IdIterator(elementPath, dataCollection.getName());
        int[] idArray;

        while ((idArray = it.findNext(dataCollection)) != null)
        {
            String elementType = dataCollection.getAttributeText(elementPath, idArray, "type");
            String viewId = dataCollection.getFieldValue(fieldPath + ".@viewId", idArray, "");
            // Update list lookups.
            if (elementType.equals("selectlist"))
            {
                updateOptionListReferences(idArray, dataCollection, newProductId, fieldPath);
            }

            // We found a view id. Now we need to determine the actual filename.
            // If it is a view from a resource we have already copied, then update it.
            if (viewId.length() > 0)
            {
                updateViewIdAttribute(idArray, dataCollection, newProductId, viewId, fieldPath);
            }
        }
    }

    /**
     * @param idArray
     * @param dataCollection
     * @param newProductId
     * @param viewId
     * @param fieldPath
     */
    private void updateViewIdAttribute(int[] idArray, APDataCollection dataCollection, String newProductId,
            String viewId, String fieldPath) {
        // split the view on colon with 0 being the name and 1 being the view
        String[] viewFile = viewId.split(":");
        // viewId has the form "file:view". Only the file part is replaced and the view part is
        // kept. If viewFileMapping maps "a.xml" to "b.xml", "a.xml:main" becomes "b.xml:main". A
        // mapped viewId without ":" throws ArrayIndexOutOfBoundsException.
        if (viewFileMapping.containsKey(viewFile[0]))
        {
            String newViewName = viewFileMapping.get(viewFile[0]) + ":" + viewFile[1];
            dataCollection.setFieldValue(fieldPath + ".@viewId", idArray, newViewName);
        }
    }

    /**
     * @param idArray
     * @param dataCollection
     * @param newProductId
     * @param fieldPath
     */
    private void updateOptionListReferences(int[] idArray, APDataCollection dataCollection, String newProductId,
            String fieldPath) {
        int optionListCount = dataCollection.getCount(fieldPath + ".optionList", idArray);
        for ( int i=0; i < optionListCount; i++ )
        {
            String listSource = dataCollection.getFieldValue(fieldPath + ".optionList[position()=" + i + "].@source", idArray, "" );
            // A source is replaced only when it exactly equals an original code list file name.
            // Other sources are left untouched.
            if ( codeListFileMapping.containsKey(listSource))
            {
                dataCollection.setFieldValue(fieldPath + ".optionList[position()=" + i + "].@source", idArray, codeListFileMapping.get(listSource) );
            }
        }
    }

    /**
     * Updates xarc rules within the connectors. Specifically where a xarc is being used. The reference to the
     * rule library needs to be updated.
     *
     * @param dataCollection
     * @param newProductId
     */
    private void updateXARCConnectorReferences(APDataCollection dataCollection, String newProductId) {
        String connectorPath = "page.connectors.connector";
        ElementPathExpression elementPath = new ElementPathExpression(connectorPath);
        IdIterator it = new IdIterator(elementPath, dataCollection.getName());
        int[] idArray;

        while ((idArray = it.findNext(dataCollection)) != null)
        {
            String connectorType = dataCollection.getAttributeText(elementPath, idArray, "type");
            // The type attribute is compared with the enum constant's name, so it must read "XARC"
            // exactly.
            if (connectorType.equals(Connector.Type.XARC.name()))
            {
                // We found a XARC connector. Need to get the rule library and update if required.
                int ruleCount = dataCollection.getCount(connectorPath + ".xarcRules", idArray);
                for (int i = 0; i < ruleCount; i++)
                {
                    // Appends the rule index to the connector's id array to address the i-th
                    // xarcRules element.
                    int[] ruleId = IndexManager.appendToIdArray(idArray, i);
                    String ruleName = dataCollection.getFieldValue(connectorPath + ".xarcRules.@ruleLibraryId", ruleId, "");
                    // Only rule library ids already in XARCMapping are replaced. Others keep their
                    // value.
                    if (XARCMapping.containsKey(ruleName))
                    {
                        dataCollection.setFieldValue(connectorPath + ".xarcRules.@ruleLibraryId", ruleId, XARCMapping.get(ruleName));
                    }
                }
            }
        }
    }

}
