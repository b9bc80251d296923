package com.quatator.toolkit.data.copy;

import com.quatator.domXML.APDataCollection;
import com.quatator.product.Artifact;
import com.quatator.product.Product;
import com.quatator.shared.APException;
import com.quatator.toolkit.data.ToolkitDataCollection;

import org.jdom2.Document;
import org.jdom2.Element;

/**
 * This class provides the copy implementation for a behavior artifact.  If any
 * code list files were copied, it will update the references here.
 *
 */
public class BehaviorCopy extends AbstractArtifactCopy {

    /* *
     * (non-Javadoc)
     *
     * @see com.quatator.toolkit.data.copy.IToolkitCopy#copy(com.quatator.product.
     * Artifact, com.quatator.product.Product, com.quatator.product.Product, java.lang.String)
     */
    @Override
	public Artifact copy(final Artifact originalArtifact, final Product originalProduct, final Product newProduct,
			final String newProductId) throws APException {

		// updateArtifact runs on the artifact returned by createArtifact, never on
		// originalArtifact, so the original product's metadata is left alone.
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
	public void updateArtifact(Artifact artifact, final String newProductId) throws APException {
    	 // The metadata must be a JDOM Document; any other type fails here with a
    	 // ClassCastException.
    	 Document doc = (Document) artifact.getMetaData();
         Element el = doc.getRootElement();

         APDataCollection  dataCollection = new ToolkitDataCollection(el.getName(), doc);

        // Update hot field keys and their refresh list events
        updateHotFields(dataCollection, newProductId);

        // update behaviors "for" elements.
        updateBehaviors(dataCollection, newProductId);
	}

    /**
     * Method to update the behavior elements.
     *
     * @param dataCollection
     * @param newProductId
     */
    private void updateBehaviors(APDataCollection dataCollection, final String newProductId) {
        int count = dataCollection.getCount("behavior");

        for (int i = 0; i < count; i++) {
            int forElementCount =  dataCollection.getCount("behavior.for", i);
            for (int j = 0; j < forElementCount; j++) {
                String forValue = dataCollection.getFieldValue("behavior.for", i, j, "");

                if (!forValue.startsWith("*")) {
                    String newTransaction = parseAndReplaceTransaction(forValue, newProductId);
                    dataCollection.setFieldValue("behavior.for", i, j, newTransaction);
                }
            }

            // Only behaviors whose do action is exactly "alter" have their properties checked. A
            // missing action reads as "" and is skipped.
            String behaviorType = dataCollection.getFieldValue("behavior.do.@action", i, "");
            if (behaviorType.equals("alter")) {
                updateAlterProperty(dataCollection, i);
            }
        }
    }

    /**
     * override the behavior that sets a selectList to use a codeList from the referencing product
     * so that it uses the new products version instead.
     *
     * @param dataCollection
     * @param index
     */
    private void updateAlterProperty(APDataCollection dataCollection, final int index) {
        // Property values look like "type:file|type:file:x". Each segment needs at least two colon
        // parts, and three unless its type is "custom", or the indexing below throws
        // ArrayIndexOutOfBoundsException. Only files in codeListFileMapping change. If
        // "states.xml" maps to "auto2states.xml", "custom:states.xml" becomes
        // "custom:auto2states.xml".
        int count = dataCollection.getCount("behavior.do.property", index);

        for (int i = 0; i < count; i++) {

            String nameValue = dataCollection.getFieldValue( "behavior.do.property.@name", index, i, "");
            if (nameValue.equals("optionListReferenceTag")) {
                String fieldValue = dataCollection.getFieldValue( "behavior.do.property", index, i, "");
                // split the value into its "|" separated segments
                String[] segments = fieldValue.split("\\|");
                boolean updateValue = false;

                for (int j=0; j < segments.length; j++)
                {
                    String[] elements = segments[j].split(":");
                    String codeListFile = elements[1];
                    // if we have copied the code list file from the original product, use the new one here
                    if ( codeListFileMapping.containsKey(codeListFile) )
                    {
                        String newcodeListFileName = codeListFileMapping.get(codeListFile);
                        elements[1] = newcodeListFileName;
                        updateValue = true;
                    }

                    if ( elements[0].equals("custom") )
                    {
                        segments[j] = elements[0] + ":" +
                                          elements[1];
                    }
                    else
                    {
                        segments[j] = elements[0] + ":" +
                                          elements[1] + ":" + elements[2];
                    }
                }

                // The value is written back only when some segment's file was mapped, so values
                // with no mapped file keep their exact original text.
                if ( updateValue )
                {
                    // Rejoins the segments with "|" between them and none at the end.
                    fieldValue = "";
                    for ( int k = 0 ; k < segments.length; k++ )
                    {
                        fieldValue +=  segments[k];
                        if ( k < segments.length - 1 )
                        {
                            fieldValue += "|";
                        }
                    }
                    dataCollection.setFieldValue( "behavior.do.property", index, i, fieldValue);
                }
            }

        }
    }

    /**
     * @param dataCollection
     * @param newProductId
     */
    private void updateHotFields(APDataCollection dataCollection, final String newProductId) {

        int count = dataCollection.getCount("hotField");

        for (int i = 0; i < count; i++) {
            String keyValue = dataCollection.getFieldValue( "hotField.@key", i, "");

            // Keys starting with "*" are left as they are. The refresh list events under that hot
            // field are also left alone, since they are only updated inside this branch.
            if (!keyValue.startsWith("*")) {
                String newTransaction = parseAndReplaceTransaction(keyValue, newProductId);
                dataCollection.setFieldValue( "hotField.@key", i, newTransaction);
                updateRefreshListEvents(dataCollection, newProductId, i);
            }
        }

    }

    /**
     * Updates any refresh list events for the hotfield whose keys do not start with "*" and changes them to
     * be a reference to the new productId.
     * @param dataCollection
     * @param newProductId
     * @param index
     */
    private void updateRefreshListEvents(APDataCollection dataCollection, String newProductId, int index) {
        int refreshListCount =   dataCollection.getCount("hotField.refreshListFieldEvent", index);

        for (int i = 0; i < refreshListCount; i++) {
            String keyValue = dataCollection.getFieldValue( "hotField.refreshListFieldEvent.@key",  index, i, "");

            // The same "*" rule is applied to each refresh list event key on its own.
            if (!keyValue.startsWith("*")) {
                String newTransaction = parseAndReplaceTransaction(keyValue, newProductId);
                dataCollection.setFieldValue(  "hotField.refreshListFieldEvent.@key", index, i, newTransaction);
            }
        }
    }
}
