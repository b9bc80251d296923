package com.quatator.toolkit.data;

import com.quatator.domXML.APDataCollection;
import com.quatator.domXML.ElementPathExpression;
import com.quatator.domXML.IdIterator;
import com.quatator.html.elements.BaseElement;
import com.quatator.key.MultiPartKey;
import com.quatator.logging.LoggingManager;
import com.quatator.product.Artifact;
import com.quatator.product.EntityType;
import com.quatator.shared.APException;
import com.quatator.trandef.ITransactionEntity;
import com.quatator.trandef.Transaction;

import java.util.logging.Logger;

import org.jdom2.Document;
import org.jdom2.Element;

/**
 * The Class PageEntitySearchResult.  A class used to encapsulate the search results for the Toolkit portal. 
 */
public class PageEntitySearchResult 
{
    
    /** The logger. */
    private static final Logger LOGGER = LoggingManager.getLogger(PageEntitySearchResult.class.getPackage().getName());

    /** The transaction. */
    private ITransactionEntity transaction;
    
    /** The page. */
    private ITransactionEntity page;
    

    /** The page element. */
    private ITransactionEntity pageElement;
    
    /** The field element. */
    private ITransactionEntity fieldElement;

    /** The lowest level transaction entity. */
    private ITransactionEntity lowestTransactionEntity;

    
    /** The page index. */
    private int pageIndex = -1;

    /** The page element index. */
    private int pageElementIndex = -1;
    
    /** The field element index. */
    private int fieldElementIndex = -1;

    /** The artifact. */
    private Artifact artifact;

    /** The lowest level entity xpath */
    private String xpathString;

    /** The data collection. */
    private APDataCollection dataCollection;

    private String testString;

    private String connectorType;

    
    /**
     * Instantiates a new search result.
     *
     * @param startEntity the start entity
     * @param artifact the artifact
     * @throws APException 
     */
    public PageEntitySearchResult(ITransactionEntity startEntity, Artifact artifact) throws APException
    {
        // Starts empty; setUpEntities replaces it with the path of the first level it recognises,
        // walking up from the start entity.
        xpathString = "";
        this.artifact = artifact;
        setArtifactDataCollection();
        setUpEntities(startEntity);
        // The deepest entity's unique id is the value matched against @uniqueId, @id or @legend in
        // the index setup methods.
        testString = lowestTransactionEntity.getUniqueId();
        
        // "page" here means the start entity was itself a page; pages are found by position under
        // the root, not through IdIterator.
        if (xpathString.equals("page"))
        {
            setupIndexesRootLevel();
        }
        else if (startEntity.getEntityType().equals(EntityType.CONNECTOR) || startEntity.getEntityType().equals(EntityType.CONNECTORS) || 
                startEntity.getEntityType().equals(EntityType.INSTRUCTION))
        {
            setupConnectorsIndexes();
        }
        else 
        {
            setupIndexes();          
        }
        
        LOGGER.fine("Successfully built search result for entity: " + getToolkitIdentifyingXpath());
    }

    /**
     * The collection is named after the metadata root element; setupIndexes only swaps in the
     * transaction's own document when that name is "transaction".
     */
    private void setArtifactDataCollection() throws APException
    {
        Document doc = (Document) artifact.getMetaData();
        Element el = doc.getRootElement();
        dataCollection = new ToolkitDataCollection(el.getName(), doc);
    }
    
    /**
     * Instantiates a new search result.
     *
     * @param startEntity the start entity
     * @param artifact the artifact
     * @param xpathString - string storing the entity type to be identified
     * @param searchKey - the key to identify the entity
     * @throws APException 
     */
    public PageEntitySearchResult(ITransactionEntity startEntity, Artifact artifact, String xpathString, MultiPartKey searchKey) throws APException
    {
        this.artifact = artifact;
        setArtifactDataCollection();
        setUpEntities(startEntity); 
        // Overrides the path found by setUpEntities, so the caller's path decides which setup
        // method runs. An INSTRUCTION start entity goes through setupIndexes here, unlike in the
        // other constructor.
        this.xpathString = xpathString;
        // set all of the indexes
        testString = searchKey.asString();
        if (this.xpathString.equals("page"))
        {
            setupIndexesRootLevel();
        }
        else if (startEntity.getEntityType().equals(EntityType.CONNECTOR) || startEntity.getEntityType().equals(EntityType.CONNECTORS))
        {
            setupConnectorsIndexes();
        }
        else 
        {
            setupIndexes();
        }
        
        LOGGER.info("Successfully built search result for entity: " + getToolkitIdentifyingXpath());
    }


    /**
     * Sets the up entities by parsing the input transaction entity and parents.
     *
     * @param startEntity the new up entities
     */
    private void setUpEntities(ITransactionEntity startEntity) {
        // The checks run deepest level first, and each match moves to the parent, so one pass
        // fills every ancestor slot. The first match alone sets lowestTransactionEntity and
        // xpathString. For example, a field element under page element, page and transaction gives
        // "page.pageElement.fieldElement". Instructions and connectors share the fieldElement
        // slot, and connectors shares the pageElement slot.
        lowestTransactionEntity = null;
        
        // grab the entity parents
        ITransactionEntity compiledEntity = startEntity;
        
        if (compiledEntity.getEntityType().equals(EntityType.FIELD_ELEMENT)) 
        {
            fieldElement = compiledEntity;
            compiledEntity = compiledEntity.getParent();
            if (lowestTransactionEntity == null) 
            {
                lowestTransactionEntity = fieldElement;
                xpathString = "page.pageElement.fieldElement";
            }            
        }
        if (compiledEntity.getEntityType().equals(EntityType.INSTRUCTION)) 
        {
            fieldElement = compiledEntity;
            compiledEntity = compiledEntity.getParent();
            // connectorType is the unique id of the parent that holds this instruction.
            connectorType = compiledEntity.getUniqueId();
            if (lowestTransactionEntity == null) 
            {
                lowestTransactionEntity = fieldElement;
                xpathString = "page.connectors.instruction";
            }            
        }
        if (compiledEntity.getEntityType().equals(EntityType.CONNECTOR)) 
        {
            fieldElement = compiledEntity;
            compiledEntity = compiledEntity.getParent();
            connectorType = compiledEntity.getUniqueId();
            if (lowestTransactionEntity == null) 
            {
                lowestTransactionEntity = fieldElement;
                xpathString = "page.connectors.connector";
            }            
        }
        if (compiledEntity.getEntityType().equals(EntityType.PAGE_ELEMENT)) {
            pageElement = compiledEntity;
            compiledEntity = compiledEntity.getParent();
            if (lowestTransactionEntity == null) {
                lowestTransactionEntity = pageElement;
                xpathString = "page.pageElement";
            }
        }
        if (compiledEntity.getEntityType().equals(EntityType.CONNECTORS)) {
            pageElement = compiledEntity;
            connectorType = compiledEntity.getUniqueId();
            compiledEntity = compiledEntity.getParent();
            if (lowestTransactionEntity == null) {
                lowestTransactionEntity = pageElement;
                xpathString = "page.connectors";
            }
        }
        if (compiledEntity.getEntityType().equals(EntityType.PAGE)) {
            page = compiledEntity;
            compiledEntity = compiledEntity.getParent();
            if (lowestTransactionEntity == null) {
                lowestTransactionEntity = page;
                xpathString = "page";
            }
        }
        // The walk ends here without going to a parent; a transaction start entity leaves
        // xpathString empty.
        if (compiledEntity.getEntityType().equals(EntityType.TRANSACTION)) {
            transaction = compiledEntity;
            if (lowestTransactionEntity == null) {
                lowestTransactionEntity = transaction;
                xpathString = "";
            }
        }
    }

    /**
     * Creates a string representing the xpath expression for an element. The uniqueId is don't trusted at this point, 
     * however the index of the identified entity are used to identify the entity inside the artifact 
     * @return the toolkit identifying xpath
     */
    public String getToolkitIdentifyingXpath()
    {
        // An index is used only when every level above it was found. With 2, 0, 5 the result is
        // "page[2].pageElement[0].fieldElement[5]"; it is "" when no page was matched.
        String ret = "";
        if (pageIndex != -1)
        {
            ret = "page[" + pageIndex + "]";
            if (pageElementIndex != -1)
            {
                ret = ret + ".pageElement[" + pageElementIndex + "]";
                if (fieldElementIndex != -1)
                {
                    ret = ret + ".fieldElement[" + fieldElementIndex + "]";
                }                
            }
        }
        return ret;
    }
    
    /**
     * Creates a string representing the xpath expression for an element. The uniqueId is don't trusted at this point, 
     * however the index of the identified entity are used to identify the entity inside the artifact 
     * @return the toolkit identifying xpath
     */
    public String getToolkitIdentifyingXpathConnectors(String selectedPage)
    {
        //selectedPage.connectors[@type='connectorType'].connector[fieldElementIndex]
        String xpath = "";
        // The connectors level is picked by its @type equal to connectorType, not by
        // pageElementIndex; fieldElementIndex gives the connector position.
        if (pageIndex != -1)
        {
            xpath = selectedPage;
            if (pageElementIndex != -1)
            {
                xpath = xpath + ".connectors[@type=\'" + connectorType + "\']";
                if (fieldElementIndex != -1)
                {
                    xpath = xpath + ".connector[" + fieldElementIndex + "]";
                }                
            }
        }
        return xpath;
    }    
    
    /**
     * Creates a string representing the xpath expression for an element. The uniqueId is don't trusted at this point, 
     * however the index of the identified entity are used to identify the entity inside the artifact 
     * @return the toolkit identifying xpath
     */
    public String getToolkitIdentifyingXpathInstructions(String selectedpage)
    {
        //selectedpage.connectors[@type='connectorType'].instruction[fieldElementIndex]
        String xpath = "";
        // Same shape as the connector path; fieldElementIndex gives the instruction position under
        // the typed connectors element.
        if (pageIndex != -1)
        {
            xpath = selectedpage;
            if (pageElementIndex != -1)
            {
                xpath = xpath + ".connectors[@type=\'" + connectorType + "\']";
                if (fieldElementIndex != -1)
                {
                    xpath = xpath + ".instruction[" + fieldElementIndex + "]";
                }                
            }
        }
        return xpath;
    }
    
    /**
     * Gets the artifact id.
     *
     * @return the artifact id
     */
    public String getArtifactId() 
    {
        return artifact.getId();
    }

    /**
     * Gets the product id.
     *
     * @return the product id
     */
    public String getProductId() 
    {
        return artifact.getProduct().getId();
    }
        
    /**
     * Gets the transaction title.
     *
     * @return the title of the transaction, or the artifact title if there is no transaction
     */
    public String getTransactionTitle() 
    {
        if (transaction == null)
        {
            return artifact.getTitle();
        }
        return transaction.getTitle();
    }
    /**
     * Gets the page title.
     *
     * @return the page title string
     */
    public String getPageTitle() 
    {
        // Needs a PAGE at or above the start entity; page is null otherwise.
        return page.getTitle(); 
    }

    /**
     * Gets the page element title.
     *
     * @return the page element title string
     */
    public String getPageElementTitle() 
    {
        // Needs a PAGE_ELEMENT or CONNECTORS at or above the start entity.
        return pageElement.getTitle(); 
    }

    /**
     * Gets the field element title.
     *
     * @return the field element title string
     */
    public String getFieldElementTitle() 
    {
        return fieldElement.getTitle(); 
    }
    
    
    /**
     * Gets the transaction.
     *
     * @return the transaction
     */
    public ITransactionEntity getTransaction() {
        return transaction;
    }

    /**
     * Sets the transaction.
     *
     * @param transaction the new transaction
     */
    public void setTransaction(ITransactionEntity transaction) {
        this.transaction = transaction;
    }

    /**
     * Gets the page.
     *
     * @return the page
     */
    public ITransactionEntity getPage() {
        return page;
    }

    /**
     * Sets the page.
     *
     * @param page the new page
     */
    public void setPage(ITransactionEntity page) {
        this.page = page;
    }

    /**
     * Gets the page element.
     *
     * @return the pageElement
     */
    public ITransactionEntity getPageElement() {
        return pageElement;
    }

    /**
     * Sets the page element.
     *
     * @param pageElement the new page element
     */
    public void setPageElement(ITransactionEntity pageElement) {
        this.pageElement = pageElement;
    }

    /**
     * Gets the field element.
     *
     * @return the fieldElement
     */
    public ITransactionEntity getFieldElement() {
        return fieldElement;
    }

    /**
     * Sets the field element.
     *
     * @param fieldElement the new field element
     */
    public void setFieldElement(ITransactionEntity fieldElement) {
        this.fieldElement = fieldElement;
    }

    /**
     * Sets up all of the indexes for the transaction entity
     */
    private void setupConnectorsIndexes() 
    {
        int[] indexes = null;
        ElementPathExpression xpath = new ElementPathExpression(xpathString);
        
        String dataCollectionName = dataCollection.getName();
        IdIterator idIterator = new IdIterator(xpath, dataCollectionName);
        // Stops at the first match, on id or, when there is no id, on type. Without a match the
        // loop leaves indexes null and every index stays -1.
        while ((indexes = idIterator.findNext(dataCollection)) != null)
        {
            String type = dataCollection.getFieldValue(xpathString + ".@type", indexes, null);
            String id = dataCollection.getFieldValue(xpathString + ".@id", indexes, null);
            if (testString.equals(id) || (id == null && testString.equals(type)))
            {
                break;
            }
        }
        
        // Entry order follows the path depth: page, then connectors, then connector or
        // instruction.
        if (indexes != null)
        {
            if (indexes.length > 0)
            {
                pageIndex = indexes[0];
            }
            if (indexes.length > 1)
            {
                pageElementIndex = indexes[1];
            }
            if (indexes.length > 2)
            {
                fieldElementIndex = indexes[2];
            }
        }
    }

    /**
     * Sets up all of the indexes for the transaction entity
     */
    private void setupIndexes() 
    {
        int[] indexes = null;
        ElementPathExpression xpath = new ElementPathExpression(xpathString);
        
        String dataCollectionName = dataCollection.getName();
        // Runs on a clone so the document swap below leaves the shared dataCollection untouched.
        APDataCollection iteratorCollection = (APDataCollection) dataCollection.clone();
        
        if (dataCollectionName.equals("transaction"))
        {
            // The transaction must be a Transaction here. Its root is cloned because a JDOM
            // element can belong to only one parent, so new Document would reject an attached
            // element.
            Element rootElement = ((Transaction)transaction).getRootElement().clone();
            Document document = new Document(rootElement);
            iteratorCollection.setDocument(document);
        }
        IdIterator idIterator = new IdIterator(xpath, dataCollectionName);
        while ((indexes = idIterator.findNext(iteratorCollection)) != null)
        {
            String uniqueId = iteratorCollection.getFieldValue(xpathString + ".@uniqueId", indexes, null);
            String id = iteratorCollection.getFieldValue(xpathString + ".@id", indexes, null);
            String legend = iteratorCollection.getFieldValue(xpathString + ".@legend", indexes, "");
            String type = iteratorCollection.getFieldValue(xpathString + ".@type", indexes, "");

            // uniqueId takes precedence; id and legend are tried only when the node has no
            // uniqueId.
            if (testString.equals(uniqueId) 
                    || (uniqueId == null && testString.equals(id))
                    || (testString.equals(legend) && uniqueId == null))
            {  
                // With a BaseElement field element, a match must also have its @type, which
                // separates same-id entries of different types. Otherwise the first id match wins.
                if (null == fieldElement || !(fieldElement instanceof BaseElement)) {
                    break;
                }

                BaseElement baseElement = (BaseElement) fieldElement;
                if (type.equals(baseElement.getType())) {
                    break;
                }
            }
        }
        
        // If nothing matched, indexes is null and all indexes stay -1.
        if (indexes != null)
        {
            if (indexes.length > 0)
            {
                pageIndex = indexes[0];
            }
            if (indexes.length > 1)
            {
                pageElementIndex = indexes[1];
            }
            if (indexes.length > 2)
            {
                fieldElementIndex = indexes[2];
            }
        }
    }

    /**
     * Sets up indexes if, for instance, the select parameter is at the pages level.
     */
    private void setupIndexesRootLevel()
    {
        // Pages are checked in document order; the first hit wins and a miss leaves pageIndex at
        // -1.
        int pageCount = dataCollection.getCount(xpathString);
        for (int i = 0; i < pageCount; i++) 
        {
            String xPath = xpathString + "["+  i + "]";
            String uniqueId = dataCollection.getFieldValue(xPath + ".@uniqueId", null);
            String id = dataCollection.getFieldValue(xPath + ".@id", null);
            // ToolkitDataCollection reads a null default as "", so a missing uniqueId shows up as
            // "" rather than null.
            if (testString.equals(uniqueId) || (uniqueId.equals("") && testString.equals(id)))
            {
                pageIndex = i;
                break;
            }
        }
    }

    /**
     * Gets the artifact title.
     *
     * @return the artifact title string
     */
    public String getArtifactTitle() 
    {
        return artifact.getTitle();
    }
    
    /**
     * Gets the field element title or unique id.
     *
     * @return the field element title or unique id, empty if there is no field element
     */
    public String getFieldElementTitleOrUniqueId() 
    {
        String title = "";
        if (fieldElement != null) 
        {
            title = fieldElement.getTitle();
            // Only a null title falls back to the unique id; an empty title is kept.
            title = (title != null) ? title  : fieldElement.getUniqueId();
        }
        return title;
    }

    /**
     * Gets the page element title or unique id.
     *
     * @return the page element title or unique id
     */
    public String getPageElementTitleOrUniqueId() 
    {
        // Needs a non-null pageElement.
        String title = pageElement.getTitle();
        if (title == null) 
        {
            title = pageElement.getUniqueId();
        }
        return title;
    }

    
}
