/*
 * Holds the string lists that feed the move, refresh, rule library, work item assistant and
 * copy-field dialogs. Each build method creates a MoveManager from the stored toolkitData, so
 * setToolkitData must be called first, because that field starts as null. Most build methods split
 * a dotted path into a page part and an element part, ask MoveManager for the matching lists, and
 * store each SearchResult's real result in a field that the getters expose. For the instruction
 * and connector dialogs, connector and instruction lists are stored in the pageElementResults and
 * fieldElementResults fields rather than in the connector- or instruction-named fields.
 */
package com.quatator.toolkit.data.search;

import com.quatator.product.EntityType;
import com.quatator.toolkit.data.MoveManager;
import com.quatator.toolkit.data.SearchResult;
import com.quatator.toolkit.data.ToolkitData;

/**
 * This class is a container to hold the different list for the move dialog
 * pages, page elements , field elements, connector and instruction.
 */
public class MoveDialogListData {

    /**
     * Only the movePage branch of buildMoveDialogListData sets this field.
     */
    private String transactionResults;
    /**
     * Holds the page list for the element, field, instruction, connector and copy dialogs.
     */
    private String pageResults;
    /**
     * Also holds the connector list in the moveInstruction, moveConnector and connector-refresh
     * cases.
     */
    private String pageElementResults;
    /**
     * Also holds the instruction list (moveInstruction) or the connector list (moveConnector and
     * connector refresh).
     */
    private String fieldElementResults;
    private String connectorsResults;
    private String connectorResults;
    private String instructionResults;
    /**
     * Contains the xml results for rule library.
     */
    private String ruleLibraryResults;

    /**
     * Contains the xml results for  Work Item assistant.
     */
    private String workItemAssistantResults;

    /**
     * ToolkitData used to get product information.
     */
    private ToolkitData toolkitData = null;

    /** The search criteria parts delimiter. */
    private static final String PATH_SPLIT_KEY = "\\Q.\\E";
    
    /**
     * default constructor.
     */
    public MoveDialogListData(){
        
    }
    
    /**
     * @param path of the object
     * @param moveType the move dialog type used to execute the correct method.
     */
    public void buildMoveDialogListData( String path, String moveType) {
        
        // moveType must not be null, because equals is called on it. An unrecognised type matches
        // no branch, so nothing is set and any earlier results stay in place.
        MoveManager moveManager = new MoveManager(toolkitData);
        if(moveType.equals("movePage")){
            // The whole path is passed with an empty current page, and only the transaction list
            // is filled.
            SearchResult<String> movePageResults = moveManager.getTransactionPages(path,"",EntityType.PAGE);
            setTransactionResults(movePageResults.getRealResult());
            } 
        else if(moveType.equals("movePageElement")){
            // The regex-quoted dot splits on literal dots only. For example, "Page1.Section2"
            // gives ["Page1","Section2"], so currentPage is "Page1".
            String[] elements = path.split(PATH_SPLIT_KEY);
            String currentPage = elements[0];
            
                SearchResult<String> movePageResults=moveManager.getTransactionPages(path,currentPage,
                     EntityType.PAGE_ELEMENT);
            // A null current page element is passed here because the item being moved is itself a
            // page element.
            SearchResult<String> movePageElementResults=moveManager.getPageElementsForPage(path,
                                                                  currentPage,null);
            setPageResults(movePageResults.getRealResult());
            setPageElementResults(movePageElementResults.getRealResult());
           }
        else if(moveType.equals("moveFieldElement")){
            String[] elements = path.split(PATH_SPLIT_KEY);
            String currentPage = elements[0];
            // The path needs at least two segments, or elements[1] throws
            // ArrayIndexOutOfBoundsException. For example, "Page1.Section2.Field3" gives
            // currentPageElement "Page1.Section2".
            String currentPageElement = elements[0] + "." + elements[1];
            
            // The page list is requested with the PAGE_ELEMENT entity type, the same as in the
            // page-element move.
            SearchResult<String> moveFieldPageResults=moveManager.getTransactionPages(path,currentPage,
                    EntityType.PAGE_ELEMENT);
            SearchResult<String> moveFieldPageElementResults=moveManager.getPageElementsForPage(path,
                                                                  currentPage, currentPageElement);
            // The field list is scoped to the page element that holds the field, with null for the
            // current field.
            SearchResult<String> moveFieldElementResults=moveManager
                                                         .getFieldElementsForPageElement(path,currentPage,currentPageElement,null);
            setPageResults(moveFieldPageResults.getRealResult());
            setPageElementResults(moveFieldPageElementResults.getRealResult());
            setFieldElementResults(moveFieldElementResults.getRealResult());
            
           }
        else if(moveType.equals("moveInstruction")){
            String[] elements = path.split(PATH_SPLIT_KEY);
            String currentPage = elements[0];
            // The second segment is treated as the connectors node. For example, "Page1.conn"
            // gives currentConnectors "Page1.conn", and a path with no dot would throw on
            // elements[1].
            String currentConnectors = elements[0] + "." + elements[1];
            
            SearchResult<String> moveInstructionPageResults=moveManager.getTransactionPages(path,currentPage,
                    EntityType.PAGE);
            SearchResult<String> moveInstructionElementResults=moveManager.getConnectorsForPage(path,
                                                                  currentPage,currentConnectors);
            SearchResult<String> moveInstructionFieldElementResults=moveManager
                                                        .getInstructionListForConnectors(path,
                                                          currentPage,currentConnectors,null);
            // The connector list goes into pageElementResults and the instruction list goes into
            // fieldElementResults, so the dialog reads them through those getters.
            setPageResults(moveInstructionPageResults.getRealResult());
            setPageElementResults(moveInstructionElementResults.getRealResult());
            setFieldElementResults(moveInstructionFieldElementResults.getRealResult());
           }
        else if(moveType.equals("moveConnector")){
            String[] elements = path.split(PATH_SPLIT_KEY);
            String currentPage = elements[0];
            String currentConnectors = elements[0] + "." + elements[1];
            
            // This branch matches moveInstruction except for the third call, which lists
            // connectors instead of instructions.
            SearchResult<String> moveConnectorPageResults=moveManager.getTransactionPages(path,currentPage,
                    EntityType.PAGE);
            SearchResult<String> moveConnectorElementResults=moveManager.getConnectorsForPage(path,
                                                                 currentPage,currentConnectors);
            SearchResult<String> moveConnectorFieldElementResults=moveManager
                                                        .getConnectorListForConnectors(path,
                                                          currentPage,currentConnectors,null);
            setPageResults(moveConnectorPageResults.getRealResult());
            setPageElementResults(moveConnectorElementResults.getRealResult());
            setFieldElementResults(moveConnectorFieldElementResults.getRealResult());
           }
    }
    
    /**
     * @param path of the object
     * @param moveDialogType of the object
     */
    public void buildMoveRefreshListData(String path, String moveDialogType) {
        
        // The refresh rebuilds only the lists below the selection the user changed. The page list
        // is not touched here.
        MoveManager moveManager = new MoveManager(toolkitData);
        if(moveDialogType.equals("movePageElement")){
            // The path is passed as both the path and the current page, so it is expected to name
            // a page.
            SearchResult<String> refreshMovePageElementResults=moveManager.
                                         getPageElementsForPage(path,path,null);
            setPageElementResults(refreshMovePageElementResults.getRealResult());
            } 
        else if(moveDialogType.equals("moveFieldElement")){
            // A dot means the path names a page element, and no dot means it names a page.
            if(path.contains(".")){
                String[] elements = path.split(PATH_SPLIT_KEY);
                String currentPage = elements[0];
                // The full path, for example "Page1.Section2", is used as the current page
                // element, with its first segment as the page.
                SearchResult<String> refreshMoveFieldElementResults=moveManager.
                                                    getFieldElementsForPageElement(path,currentPage,path,null);
                setFieldElementResults(refreshMoveFieldElementResults.getRealResult());
           } else {
               // When only a page is given, both the page-element list and the field list are
               // rebuilt, with null for the page element.
               SearchResult<String> refreshPageElementResults=moveManager.
                                         getPageElementsForPage(path,path,null);
               SearchResult<String> refreshFieldElementResults=moveManager.
                                         getFieldElementsForPageElement(path,path,null,null);
               setPageElementResults(refreshPageElementResults.getRealResult());
               setFieldElementResults(refreshFieldElementResults.getRealResult());
    
           }
            
        }
        else if(moveDialogType.equals("moveConnector")){
            // As in the field refresh, a dot marks a connectors path and no dot marks a page.
            if(path.contains(".")){
                String[] elements = path.split(PATH_SPLIT_KEY);
                String currentPage = elements[0];
                SearchResult<String> refreshConnectorElementResults=moveManager.
                                                    getConnectorListForConnectors(path,currentPage,path,null);
                setFieldElementResults(refreshConnectorElementResults.getRealResult());
           } else {
               // A path with no dot splits into one element equal to the path itself.
               String[] elements = path.split(PATH_SPLIT_KEY);
               // For example, page "Page1" gives "Page1.connectors[@type='display']", which is the
               // connectors node whose connector list is fetched below.
               String currentConnectors = elements[0] + ".connectors[@type='display']";
               SearchResult<String> refreshAllConnectorPageElementResults=moveManager.
                                         getConnectorsForPage(path,path,null);
               SearchResult<String> refreshAllConnectorFieldElementResults=moveManager.
                                         getConnectorListForConnectors(path,path,currentConnectors,null);
               setPageElementResults(refreshAllConnectorPageElementResults.getRealResult());
               setFieldElementResults(refreshAllConnectorFieldElementResults.getRealResult());
    
           }
            
        }
    }
    
    /**
     * Builds results for the rule library composite dialog.
     * @param ruleLibraryId - the name of the library
     * @param path - the path to the element hosting the xarc rule
     */
    public void buildXarcRuleLibraryResults(String ruleLibraryId, String path) {
        MoveManager mm = new MoveManager(toolkitData);
        // An empty string goes in the middle argument, while the hosting element's path goes last.
        String results = mm.getXarcRulesForRuleLibrary(ruleLibraryId,"", path);
        setRuleLibraryResults(results);
    }
    
        /**
         * Builds results for the work item assistant dialog.
         * @param sectionId - the path to the section
         */
        public void buildWorkItemAssistantResults(String sectionId) {
            MoveManager mm = new MoveManager(toolkitData);
            // The section id is passed to MoveManager unchanged, and its string result is stored
            // for getWorkItemAssistantResults.
            String results = mm.getSectionsForWorkItemAssistant(sectionId);
            setWorkItemAssistantResults(results);
        }
    
    /*
     * getter and setter methods.
     * 
     */
    
    /**
     * @param transactionResults
     */
    public void setTransactionResults(String transactionResults) {
        this.transactionResults = transactionResults;
    }
    
    /**
     * @return transactionResults
     */
    public String getTransactionResults() {
        return transactionResults;
    }
    
    
    
   /**
     * @param pageResults
     */
    public void setPageResults(String pageResults) {
        this.pageResults = pageResults;
    }
   /**
    * @return pageResults
    */
    public String getPageResults() {
        return pageResults;
    }
   /**
    * @param pageElementResults
    */
    public void setPageElementResults(String pageElementResults) {
        this.pageElementResults = pageElementResults;
    }
   /**
    * @return pageElementResults
    */
    public String getPageElementResults() {
        return pageElementResults;
    }
   /**
    * @param fieldElementResults
    */
    public void setFieldElementResults(String fieldElementResults) {
        this.fieldElementResults = fieldElementResults;
    }
   /**
    * @return fieldElementResults
    */
    public String getFieldElementResults() {
        return fieldElementResults;
    }
   /**
    * @param connectorsResults
    */
    public void setConnectorsResults(String connectorsResults) {
        this.connectorsResults = connectorsResults;
    }
   /**
    * @return connectorsResults
    */
    public String getConnectorsResults() {
        return connectorsResults;
    }
   /**
    * @param instructionResults
    */
    public void setInstructionResults(String instructionResults) {
        this.instructionResults = instructionResults;
    }
   /**
    * @return instructionResults
    */
    public String getInstructionResults() {
        return instructionResults;
    }
   /**
    * @param connectorResults
    */
    public void setConnectorResults(String connectorResults) {
        this.connectorResults = connectorResults;
    }
   /**
    * @return connectorResults
    */
    public String getConnectorResults() {
        return connectorResults;
    }
   /**
    * @param ruleLibraryResults
    */
    public void setRuleLibraryResults(String ruleLibraryResults) {
        this.ruleLibraryResults = ruleLibraryResults;
    }
    
    
   /**
    * @return ruleLibraryResults
    */
    public String getRuleLibraryResults() {
        return ruleLibraryResults;
    }
    
   /**
    * @param toolkitData
    */
   public void setToolkitData(ToolkitData toolkitData) {
       // This must be set before any build method runs, because each build method hands this value
       // to a new MoveManager.
       this.toolkitData = toolkitData;
   }
    
   /**
    * @return toolkitData
    */
   public ToolkitData getToolkitData() {
       return toolkitData;
   }
    
   /**
    * @return workItemAssistantResults
    */
   public String getWorkItemAssistantResults() {
       return workItemAssistantResults;
   }

   /**
    * @param workItemAssistantResults
    */
   public void setWorkItemAssistantResults(String workItemAssistantResults) {
       this.workItemAssistantResults = workItemAssistantResults;
   }

   /**
    * @param path the copy FieldId
    */
    public void buildCopyFieldDialogListData(String path) {

        MoveManager moveManager = new MoveManager(toolkitData);
        // The copy-field path needs at least two dotted segments. For example,
        // "Page1.Section2.Field3" gives page "Page1" and page element "Page1.Section2".
        String[] elements = path.split(PATH_SPLIT_KEY);
        String currentPage = elements[0];
        String currentPageElement = elements[0] + "." + elements[1];
        
        // The copy dialog uses getTransactionPagesForCopy, whereas the move dialogs use
        // getTransactionPages with an entity type.
        SearchResult<String> copyPageResults = moveManager.getTransactionPagesForCopy(path, currentPage);
        SearchResult<String> copyPageElementResults = moveManager.getPageElementsForPage(path, currentPage,
                                                              currentPageElement);
        // The field list is scoped to the source page element, with null for the current field,
        // just as in the moveFieldElement branch.
        SearchResult<String> copyFieldElementResults = moveManager.getFieldElementsForPageElement(path,
                                                               currentPage, currentPageElement, null);
        
        setPageResults(copyPageResults.getRealResult());
        setPageElementResults(copyPageElementResults.getRealResult());
        setFieldElementResults(copyFieldElementResults.getRealResult());
        
       }
}
