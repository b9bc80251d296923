package com.quatator.toolkit.data;

import com.quatator.domXML.APDataCollection;
import com.quatator.logging.LoggingManager;
import com.quatator.toolkit.servlets.ToolkitActionHelper;
import com.quatator.utils.text.HtmlTransliterator;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom2.Document;

/**
 * This class represents the Toolkit data model. It customizes the default APDataCollection for the Toolkit:
 * null default values are read as empty strings, values can be HTML encoded on read, and empty values
 * remove the corresponding element or attribute on write.
 */
public class ToolkitDataCollection extends APDataCollection
{

    /** The logger. */
    private static final Logger LOGGER = LoggingManager.getLogger(ToolkitDataCollection.class.getPackage().getName());

    /**
     * serial version UID
     */
    private static final long serialVersionUID = 14093823434l;

    /**
     * Creates an ToolkitDataCollection and assigns the instance of the element and document.
     * @param src the collection.
     */
    public ToolkitDataCollection(ToolkitDataCollection src)
    {
        super(src);
    }

    /**
     * Creates an ToolkitDataCollection and assigns the instance of the element and document.
     * @param nameIn the name of the collection.
     * @param documentIn the document.
     */
    public ToolkitDataCollection(String nameIn, Document documentIn)
    {
        super(nameIn, documentIn);
    }

    /**
     * Creates an ToolkitDataCollection and assigns the instance of the element and document.
     * @param nameIn the name of the data collection.
     */
    public ToolkitDataCollection(String nameIn)
    {
        super(nameIn);
    }


    /**
     * Gets the field value.
     *
     * @param rawFieldId the raw field id
     * @param defaultValue the default value
     * @param shouldEncode encode the value for rendering on UI (AKA client code)
     * @return the field value, modified
     */
    public String getFieldValue(final String rawFieldId, final String defaultValue, boolean shouldEncode)
    {
        // A null default becomes "", so reads give "" instead of null for a missing value.
        String defaultValueAdj = defaultValue;
        if (defaultValueAdj == null)
        {
            defaultValueAdj = "";
        }

        String fieldValue = super.getFieldValue(rawFieldId, defaultValueAdj);

        if (shouldEncode)
        {
            // Encoding runs after the default is substituted, so a default value is encoded too.
            fieldValue = HtmlTransliterator.encode(fieldValue);
        }

        return fieldValue;
    }

    @Override
    public String getFieldValue(final String rawFieldId, final String defaultValue)
    {
        return getFieldValue(rawFieldId, defaultValue, false);
    }

    /**
     * Sets the field value.
     *
     * @param rawFieldId the raw field id
     * @param value the value
     * @param actionHelper the action helper for the action being executed
     */
    public void setFieldValue(String rawFieldId, String value, ToolkitActionHelper actionHelper)
    {
        // Null, "" and the "(click here to edit)" placeholder count as empty. They are removed
        // only when a helper is given and it refuses empty values. The two-argument setter passes
        // no helper, so it always writes, empty values included.
        if ((value == null || value.length() == 0 || "(click here to edit)".equals(value)) 
                && actionHelper != null && !actionHelper.shouldAllowEmptyValue(rawFieldId))
        {
            // No "@" means an element path. An invalid path is logged at FINEST and otherwise
            // ignored.
            if (rawFieldId.indexOf("@") == -1)
            {
                // Queries doc for field to remove
                try
                {
                    deleteElement(rawFieldId);
                }
                catch (IllegalArgumentException e)
                {
                    LOGGER.log(Level.FINEST, e.getMessage(), e);
                }
            }
            else if (rawFieldId.startsWith("@"))
            {
                // "@id" splits into "" and "id", so the attribute is removed from the current
                // element.
                String[] paths = rawFieldId.split("@");
                deleteAttribute(null, paths[1]);
            }
            else
            {
                // \Q...\E makes ".@" literal; "a.b.@id" splits into "a.b" and "id". Parts after a
                // second ".@" are ignored.
                String[] paths = rawFieldId.split("\\Q.@\\E");
                if (paths.length > 1)
                {
                    deleteAttribute(paths[0], paths[1]);
                }
                else
                {
                    // Reached when "@" appears only inside a predicate. Process and display typed
                    // paths are blanked rather than deleted.
                    if (paths[0].contains("@type='process'") || paths[0].contains("@type='display'"))
                    {
                        super.setFieldValue(paths[0], "");
                    }
                    else
                    {
                        deleteAttribute(null, paths[0]);
                    }
                }
            }
        }
        else
        {
            if ("singleSpace".equals(value))
            {
                // split takes a regex, so the "." in ".@type" matches any character. For
                // "a.b.@type" the element "a.b" is blanked before the literal "singleSpace" is
                // written. With no match, the whole path is blanked first.
                String[] parts = rawFieldId.split(ToolkitConstants.TYPE_ATTRIBUTE);
                super.setFieldValue(parts[0], "");
            }
            super.setFieldValue(rawFieldId, value);
        }
    }

    @Override
    public void setFieldValue(String rawFieldId, String value)
    {
        setFieldValue(rawFieldId, value, null);
    }

    /**
     * Deletes an attribute, returning false instead of throwing when the path is invalid.
     *
     * @param elementPathAlias the element path, or null
     * @param attributeName the attribute name
     * @return true if the attribute was deleted
     */
    public boolean deleteAttribute(String elementPathAlias, String attributeName)
    {
        try
        {
            // A null element path is passed on as is; an invalid path gives false instead of an
            // exception.
            return super.deleteAttribute(elementPathAlias, null, attributeName);
        }
        catch (IllegalArgumentException ex)
        {
            LOGGER.log(Level.FINEST, ex.getMessage(), ex);
            return false;
        }
    }
}
