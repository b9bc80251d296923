/*
 * Routes XARC rule editor requests by action name to the JSP that renders the next view, editing
 * the rule library held in the inherited toolkit data collection along the way. execute runs
 * initCommand first, sets the base path from the request's path parameter, and lets each action
 * branch narrow or replace that base path and current index before the JSP reads them. The add
 * helpers return the new element's index, which execute stores as the current index so the editor
 * page opens on that element. Search helpers build result beans that are put on the request, and
 * any unknown action falls through to the superclass with the base path then reset to "rule".
 */
package com.quatator.toolkit.servlets.xarc;

import com.quatator.domXML.Aggregate;
import com.quatator.logging.ExceptionLogger;
import com.quatator.resource.ResourceType;
import com.quatator.toolkit.data.CompoundKeyProvider;
import com.quatator.toolkit.data.PageEntitySearchResult;
import com.quatator.toolkit.data.SearchManager;
import com.quatator.toolkit.data.SearchResult;
import com.quatator.toolkit.data.ToolkitDataCollection;
import com.quatator.toolkit.data.search.MoveDialogListData;
import com.quatator.toolkit.data.search.PageEntityListsData;
import com.quatator.toolkit.data.search.PageEntitySearchData;
import com.quatator.toolkit.data.search.PageEntityViewHelper;
import com.quatator.toolkit.data.xarc.ConditionData;
import com.quatator.toolkit.data.xarc.OperandData;
import com.quatator.toolkit.servlets.ToolkitCommand;
import com.quatator.utils.APDate;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Execute a XARC Rule Command. A XARC Rule Command gets the request type from the
 * user's request and formulates a response to that request. It is a common
 * terminology used in the 'command pattern'.
 */
public class XarcRuleCommand extends ToolkitCommand {

    /** Base directory for XARC Rule*/
    private static final String XARC_RULE_BASE_DIR = "/toolkit/xarcrule/";
    
    /**
     * Constructor
     * @param artifactId Type of artifact for this command
     * @param productId The product ID for this tool
     * @param rootElementName The root XML element name
     */
    public XarcRuleCommand(final String artifactId, final String productId, final String rootElementName) {
        super(artifactId, productId, rootElementName);
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see
     * com.quatator.toolkit.servlets.ToolkitCommand#execute(javax.servlet.http.HttpServletRequest
     * , javax.servlet.http.HttpServletResponse)
     */
    @Override
    public String execute(final HttpServletRequest request, final HttpServletResponse response) {
        // baseDir is an inherited field, assigned on every request before initCommand so that
        // inherited processing in this request sees the XARC rule directory.
        baseDir = XARC_RULE_BASE_DIR;
        String nextPage = "toolkit/toolkitShell.jsp";
        String searchResults = null;
        
        // Runs before the inherited action and toolkitData fields are used by the branches below.
        initCommand(request, response);

        final String path = request.getParameter("path");
        // Each action starts from the request path as its base path; some branches below replace
        // it with "rule", an indexed element or a trimmed prefix.
        toolkitData.setBasePath(path);

        if (action.equals("loadEntry")) {
            nextPage = "toolkit/xarcrule/editor/loadRule.jsp";
        } else if (action.equals("addMessage")) {
            // The index returned for the new message becomes the current index that message.jsp
            // edits.
            final int cnt = addMessage(path);
            toolkitData.setCurrentIndex(cnt);
            nextPage = "toolkit/xarcrule/editor/message.jsp";
        } else if (action.equals("addVariable")) {
            final int cnt = addEntity(path);
            toolkitData.setCurrentIndex(cnt);
            nextPage = "toolkit/xarcrule/editor/variables.jsp";
        } else if (action.equals("addCondition")) {
            final int cnt = addEntity(path);
            toolkitData.setCurrentIndex(cnt);
            nextPage = "toolkit/xarcrule/editor/whereconditions.jsp";
        } else if (action.equals("addCustom")) {
            final int cnt = addEntity(path);
            toolkitData.setCurrentIndex(cnt);
            // Narrows the base path to the new element itself, e.g. path "x" with new index 3
            // gives base path "x[3]".
            toolkitData.setBasePath(path + "[" + toolkitData.getCurrentIndex() + "]");
            nextPage = "toolkit/xarcrule/editor/customCondition.jsp";
        } else if (action.equals("loadMenu")) {
            // The substring checks run in order and the first match wins, so a path containing
            // both ".variable" and ".operand" opens the variable menu.
            if (path.contains(".variable")) {
                nextPage = "toolkit/xarcrule/menu/variable.jsp";
            } else if (path.contains(".message")) {
                nextPage = "toolkit/xarcrule/menu/message.jsp";
            } else if (path.contains(".operand")) {
                // The operand menu gets a ConditionData bean carrying the condition path, put on
                // the request as "conditionData".
                ConditionData conditionData = new ConditionData();
                conditionData.setConditionPath(path);
                request.setAttribute("conditionData", conditionData);
                nextPage = "toolkit/xarcrule/menu/operand.jsp";
            }  else if (path.contains(".javaclass")) {
                nextPage = "toolkit/xarcrule/menu/customCondition.jsp";
            }  else if (path.contains(".where")) {
                // Cuts the path back to the text before ".operator", e.g. "a.where.operator"
                // becomes "a.where"; a path that starts with ".operator" (index 0) keeps the full
                // path.
                if (path.indexOf(".operator") > 0) {
                    toolkitData.setBasePath(path.substring(0, path.indexOf(".operator")));
                }
                nextPage = "toolkit/xarcrule/menu/operator.jsp";
            } else {
                nextPage = "toolkit/xarcrule/menu/rule.jsp";
            }
        } else if (action.equals("loadPalette")) {
            // The palette checks use a different order from the menu checks: ".message" is tested
            // before ".variable", and ".javaclass" before ".operand".
            if (path.contains(".message")) {
                nextPage = "toolkit/xarcrule/palette/message.jsp";
            } else if (path.contains(".variable")) {
                final OperandData operand = getOperand(path);
                request.setAttribute("OPERAND", operand);
                nextPage = "toolkit/xarcrule/palette/variable.jsp";
            } else if (path.contains(".expressionOperator")) {
                nextPage = "toolkit/xarcrule/palette/expressionOperand.jsp";
            } else if (path.contains(".javaclass")) {
                toolkitData.setBasePath(path);
                nextPage = "toolkit/xarcrule/palette/customCondition.jsp";
            } else if (path.contains(".operand")) {
                final OperandData operand = getOperand(path);
                request.setAttribute("OPERAND", operand);
                nextPage = "toolkit/xarcrule/palette/operand.jsp";
            } else if (path.contains(".where")) {
                if (path.indexOf(".operator") > 0) {
                    toolkitData.setBasePath(path.substring(0, path.indexOf(".operator")));
                }
                nextPage = "toolkit/xarcrule/palette/operator.jsp";
            } else {
                nextPage = "toolkit/xarcrule/palette/rule.jsp";
                
                // Only the rule palette carries the list of fields and pages that reference the
                // rule.
                if (path != null) {
                    final PageEntitySearchData xarcData = populateSearchBean(path);
                    request.setAttribute("pageData", xarcData);
                }
            }
        } else if (action.equals("addRule")) {
            final int cnt = addEntity(path);
            // A new rule gets default names from its index, e.g. index 2 gives name "rule_2" and
            // title "rule_2_title".
            toolkitData.getToolkitDataCollection().setFieldValue(path + ".@name", cnt, "rule_" + cnt);
            toolkitData.getToolkitDataCollection().setFieldValue(path + ".@title", cnt, "rule_" + cnt + "_title");
            // Gives the new rule a where element under step.selectNodes.
            toolkitData.getToolkitDataCollection().addElement(path + ".step.selectNodes.where", cnt);
            toolkitData.setCurrentIndex(cnt);
            final APDate today = new APDate();
            toolkitData.getToolkitDataCollection().setFieldValue(path + ".@dateCreated", cnt, today.getStringDate(2));
           
            // The author comes from the inherited lookupAuthor helper, keyed with "rule".
            final String author = lookupAuthor(request, "rule");
            toolkitData.getToolkitDataCollection().setFieldValue(path + ".@author", cnt, author);
            // Resets the base path to the rule list so rule.jsp, combined with the current index,
            // shows the new rule.
            toolkitData.setBasePath("rule");
            nextPage = "toolkit/xarcrule/editor/rule.jsp";
        } else if (action.equals("copyRule")) {
            final ToolkitDataCollection tkData = toolkitData.getToolkitDataCollection();
            
            // The number of rules before the copy is the index the appended copy takes, e.g. with
            // 4 rules the copy lands at rule[4].
            final int count = tkData.getCount("rule");
            
            final String newRulePath = "rule[" + count +"]";

            // create a copy of the original rule and set to the bottom of the
            // list
            copyExistingRule(tkData, path, newRulePath, count);

            // Points the editor at the copy rather than at the rule that was copied.
            toolkitData.setCurrentIndex(count);
            toolkitData.setBasePath("rule");
            nextPage = "toolkit/xarcrule/editor/rule.jsp";
            
        } else if ("refreshFor".equals(action)) {
            String pathToPageEntityKey = path;
            // For hotField and refreshListFieldEvent paths, the key attribute is addressed, e.g.
            // "a.hotField" becomes "a.hotField.@key".
            if (pathToPageEntityKey.contains("hotField") || pathToPageEntityKey.contains("refreshListFieldEvent")) {
                pathToPageEntityKey = pathToPageEntityKey + ".@key";
            }
            final PageEntityListsData pageEntityData = refreshPageEntityList(pathToPageEntityKey, request);
            request.setAttribute("PAGEENTITYDATA", pageEntityData);
            nextPage = "toolkit/shared/pageEntityLists.jsp";
        } else if (action.equals("loadSearch")) {
            nextPage = "toolkit/shared/search/search.jsp";
            toolkitData.setBasePath(path);
        } else if (action.equals("searchItems")) {
            // searchItems answers with raw text written straight to the response writer instead of
            // forwarding to a JSP.
            searchResults = createSearchContents();
            PrintWriter pw = null;
            try {
                pw = response.getWriter();
                pw.print(searchResults);
            } catch (IOException e) {
                // A write failure is only logged; "JSON" is still returned below.
                ExceptionLogger.log(e, this.getClass(), "execute");
            }
            // "JSON" is returned in place of a JSP path, telling the caller that the response has
            // already been written.
            nextPage = "JSON";
        } else if (action.equals("loadMoveDialog")) {
            toolkitData.setBasePath(path);
            // The rule library's name attribute scopes the move dialog's list of targets.
            final String ruleLibraryId = toolkitData.getToolkitDataCollection().getFieldValue("@name", "");
            // get our search results
            final MoveDialogListData moveDialogListData = new MoveDialogListData();
            moveDialogListData.setToolkitData(toolkitData);
            moveDialogListData.buildXarcRuleLibraryResults(ruleLibraryId, path);
            request.setAttribute("moveData", moveDialogListData);
            nextPage = "toolkit/xarcrule/move/moveRule.jsp";
        } else {
            // Unhandled actions go to the superclass, and the base path is then reset to "rule".
            nextPage = super.execute(request, response);
            toolkitData.setBasePath("rule");
        }

        return nextPage;
    }
    
    
    /**
     * Creates a copy of the rule provided and places it at the location specified.
     * 
     * @param tkData
     * @param path
     * @param newRulePath
     * @param count
     */
    private void copyExistingRule(final ToolkitDataCollection tkData, final String path, final String newRulePath, final int count) {
		// Reads the subtree at path into an Aggregate, then appends a clone of it at the root of
		// the collection.
		Aggregate ruleToCopy = new Aggregate();
		ruleToCopy.acquireFrom(tkData, path, null);
    	Aggregate copy = (Aggregate) ruleToCopy.clone();
    	copy.appendTo(tkData, "", null);
    	
    	// The copy is renamed from the precomputed index, since otherwise it keeps the source
    	// rule's name and title; with count 4 it becomes "rule_4" and "rule_4_title". Its author
    	// is not reset.
    	tkData.setFieldValue(newRulePath + ".@name", "rule_" + count);
    	tkData.setFieldValue(newRulePath + ".@title", "rule_" + count + "_title");
    	APDate today = new APDate();
    	// The copy takes today's date as its creation date, using the same date format argument as
    	// addRule.
    	tkData.setFieldValue(newRulePath + ".@dateCreated", today.getStringDate(2));
	}
    
    /**
     * Build the page entity list data using the transaction, page, page element and field element params on the request
     * 
     * @param pathToPageEntityKey
     * @return PageEntityListsData
     */
    private PageEntityListsData refreshPageEntityList(final String pathToPageEntityKey, final HttpServletRequest request) {
        final ToolkitDataCollection toolkitDataCollection = toolkitData.getToolkitDataCollection();
        // Missing parameters come back null, and StringBuilder.append writes them as the text
        // "null" in the key.
        final String transactionValue = request.getParameter("transaction");
        final String pageValue = request.getParameter("page");
        final String pageElementValue = request.getParameter("pageElement");
        final String fieldElementValue = request.getParameter("fieldElement");
        
        final PageEntityViewHelper pageEntityView = new PageEntityViewHelper(productId, toolkitDataCollection, false);
        
        // Joins the four values into one compound key, e.g. "T1/P1/E1/F1"; the same delimiter is
        // handed to both the key provider and the view helper so the key splits back into its
        // parts.
        final String delimiter = "/";
        final StringBuilder buff = new StringBuilder();
        buff.append(transactionValue);
        buff.append(delimiter);
        buff.append(pageValue);
        buff.append(delimiter);
        buff.append(pageElementValue);
        buff.append(delimiter);
        buff.append(fieldElementValue);
        final CompoundKeyProvider compoundKeyProvider = new CompoundKeyProvider();
        compoundKeyProvider.setDelimiter(delimiter);
        compoundKeyProvider.setKey(buff.toString());
        
        return pageEntityView.getPageEntityListData(delimiter, compoundKeyProvider, ResourceType.XARC_RULE);
    }

    /**
     * Populate the search bean with the fields and pages that reference the rule.
     * 
     * 
     * @param path The XPath to the rule.
     * @return PageEntitySearchData
     */
    private PageEntitySearchData populateSearchBean(final String path) {
        final ToolkitDataCollection toolkitDataCollection = toolkitData.getToolkitDataCollection();
        // Missing names default to "*"; the search key is "library.rule", e.g. "orders.rule_2".
        final String rulelibraryName = toolkitDataCollection.getFieldValue("@name","*");
        final String ruleName = toolkitDataCollection.getFieldValue(path + ".@name", "*");
      
        // get our search results
        final PageEntitySearchData searchResults = new PageEntitySearchData();
        
        // search for fields that use this rule name
        SearchResult<List<PageEntitySearchResult>> fieldsResults = new SearchManager(toolkitData).getFieldsReferencedInRule(rulelibraryName + "." + ruleName);
        // Field results, their count as a string and any error message are copied separately, and
        // the same is then done for page results.
        searchResults.setFieldResults(fieldsResults.getRealResult());
        searchResults.setFieldResultsCount(Integer.toString(fieldsResults.getRealResult().size()));
        searchResults.setFieldErrorMsg(fieldsResults.getErrorMsg());
        
        // now search for pages that use this rule name
        SearchResult<List<PageEntitySearchResult>> pageResults = new SearchManager(toolkitData).getPagesUsingRule((rulelibraryName + "." + ruleName));
        searchResults.setPageResults(pageResults.getRealResult());
        searchResults.setPageResultsCount(Integer.toString(pageResults.getRealResult().size()));
        searchResults.setPageErrorMsg( pageResults.getErrorMsg());
        
        return searchResults;
    }
    
    /**
     * Get the operand the users wants to use
     * 
     * @param path
     * @return OperandData
     */
    private OperandData getOperand(final String path) {
        final OperandData operand = new OperandData();
        // The operand bean is filled from the collection at this path for the current product, and
        // the palettes read it from the "OPERAND" request attribute.
        operand.initialize(toolkitData.getToolkitDataCollection(), path, productId);
        return operand;
    }

    /**
     * add a message
     * 
     * @param path
     * @return int
     */
    private int addMessage(final String path) {
        final ToolkitDataCollection tkData = toolkitData.getToolkitDataCollection();

        // addElement returns the new element's index, which is then used to give that message
        // placeholder text.
        final int cnt = tkData.addElement(path, -1);

        tkData.setFieldValue(path + ".text", cnt, "(Click here to enter a message)");

        return cnt;
    }

    /**
     * add an entity
     * 
     * @param path
     * @return int
     */
    private int addEntity(final String path) {
        final ToolkitDataCollection tkData = toolkitData.getToolkitDataCollection();
        // Returns the index of the added element so execute can make it the current index.
        return tkData.addElement(path, -1);
    }
   
    
}
