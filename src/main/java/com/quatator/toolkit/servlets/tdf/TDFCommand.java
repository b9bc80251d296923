/*
 * Handles toolkit editor requests for transaction definition and page library artifacts and
 * returns the name of the next page to render. After initCommand parses the request, the action
 * name is looked up in a static table that groups many actions under a few handler categories. A
 * matched category is given to a handler built by ActionHandlerFactory. The "autoFieldValue"
 * action writes a JSON list of connector user actions straight to the response, and any other
 * action falls through to the base command. The artifact type, chosen from the root element name,
 * is put on the request after every branch.
 */
package com.quatator.toolkit.servlets.tdf;

import com.quatator.html.optionutils.OptionEntry;
import com.quatator.html.optionutils.OptionList;
import com.quatator.logging.ExceptionLogger;
import com.quatator.logging.LoggingManager;
import com.quatator.resource.ResourceType;
import com.quatator.shared.APException;
import com.quatator.toolkit.action.ActionHandlerFactory;
import com.quatator.toolkit.action.IActionHandler;
import com.quatator.toolkit.data.ToolkitConstants;
import com.quatator.toolkit.data.ToolkitDataCollection;
import com.quatator.toolkit.data.ToolkitOptionListProvider;
import com.quatator.toolkit.data.tdf.BeanBuilder;
import com.quatator.toolkit.servlets.ToolkitActionHelper;
import com.quatator.toolkit.servlets.ToolkitCommand;

import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONException;
import org.json.JSONStringer;

/**
 * Commands for a transaction definition file.
 */
public class TDFCommand extends ToolkitCommand
{
    /**
     * Assigned to the inherited baseDir at the very start of execute, before initCommand runs.
     */
    private static final String TDF_BASE_DIR             = "/toolkit/transactiondefinition/";
    private static final String FIELD_ELEMENT            = "FieldElement";
    private static final String CONNECTOR                = "Connector";
    private static final String INSTRUCTION              = "Instruction";
    private static final String LIST                     = "List";
    private static final String FIELD_HELPER             = "FieldHelper";
    private static final String PAGE                     = "Page";
    private static final String FIELD_COPY               = "FieldCopy";
    /**
     * The logger is keyed to the package of ToolkitActionHelper rather than to this class's own
     * package.
     */
    private static final Logger LOGGER                   = LoggingManager.getLogger(ToolkitActionHelper.class.getPackage().getName());

    /**
     * Maps an action name to the category string passed to ActionHandlerFactory. Several actions
     * share one category; for example, "addDate" and "addText" both resolve to "FieldElement". An
     * action with no entry is never routed to a handler. The map is filled once in the static
     * block and only read afterwards.
     */
    private static final Map<String, String> ACTION_MAPPING = new HashMap<String, String>();

    static
    {
        ACTION_MAPPING.put("addCheckbox", FIELD_ELEMENT);
        ACTION_MAPPING.put("addDate", FIELD_ELEMENT);
        ACTION_MAPPING.put("addFile", FIELD_ELEMENT);
        ACTION_MAPPING.put("addFilterlist", FIELD_ELEMENT);
        ACTION_MAPPING.put("addHidden", FIELD_ELEMENT);
        ACTION_MAPPING.put("addMessage", FIELD_ELEMENT);
        ACTION_MAPPING.put("addQuestion", FIELD_ELEMENT);
        ACTION_MAPPING.put("addRadio", FIELD_ELEMENT);
        ACTION_MAPPING.put("addSelectlist", FIELD_ELEMENT);
        ACTION_MAPPING.put("addText", FIELD_ELEMENT);
        ACTION_MAPPING.put("addTextarea", FIELD_ELEMENT);
        ACTION_MAPPING.put("addXARC", CONNECTOR);
        ACTION_MAPPING.put("addCustomConnector", CONNECTOR);
        ACTION_MAPPING.put("addConnectorExecuteWhen", CONNECTOR);
        ACTION_MAPPING.put("addConnectorXARCRule", CONNECTOR);
        ACTION_MAPPING.put("addStatusChange", INSTRUCTION);
        ACTION_MAPPING.put("addAssign", INSTRUCTION);
        ACTION_MAPPING.put("addGenerateMessage", INSTRUCTION);
        ACTION_MAPPING.put("addCustomInstruction", INSTRUCTION);
        ACTION_MAPPING.put("addUpdateAPData", INSTRUCTION);
        ACTION_MAPPING.put("addUpdateServiceData", INSTRUCTION);
        ACTION_MAPPING.put("addBalloonFieldHelper", FIELD_HELPER);
        ACTION_MAPPING.put("addScriptFieldHelper", FIELD_HELPER);
        ACTION_MAPPING.put("addDatePickerFieldHelper", FIELD_HELPER);
        ACTION_MAPPING.put("addXmlReader", LIST);
        ACTION_MAPPING.put("addDynamic", LIST);
        ACTION_MAPPING.put("addCustomList", LIST);
        ACTION_MAPPING.put("addListField", LIST);
        ACTION_MAPPING.put("addDynamicList", LIST);
        ACTION_MAPPING.put("addPage", PAGE);
        ACTION_MAPPING.put("addPageElement", PAGE);
        ACTION_MAPPING.put("addJoin", PAGE);
        ACTION_MAPPING.put("addColumn", PAGE);
        // Some categories are written as literals rather than constants; only the string value
        // matters, because the string itself is handed to the factory.
        ACTION_MAPPING.put("addValidation", "Validation");
        ACTION_MAPPING.put("loadValidationDialog", "Validation");
        ACTION_MAPPING.put("editValidation", "Validation");
        ACTION_MAPPING.put("addCorrection", "Correction");
        ACTION_MAPPING.put("loadCorrectionDialog", "Correction");
        ACTION_MAPPING.put("editCorrection", "Correction");
        ACTION_MAPPING.put("refreshList", "Refresh");
        ACTION_MAPPING.put("refreshTDFList", "Refresh");
        ACTION_MAPPING.put("refreshXarcRulesList", "Refresh");
        ACTION_MAPPING.put("refreshMoveDialogList", "Refresh");
        // Because "loadEntry" has an entry here, it is served by the Load handler and never
        // reaches the base execute.
        ACTION_MAPPING.put("loadEntry", "Load");
        ACTION_MAPPING.put("loadMenu", "Load");
        ACTION_MAPPING.put("loadPalette", "Load");
        ACTION_MAPPING.put("loadOptionList", "Load");
        ACTION_MAPPING.put("loadCopyDialog", "Load");
        ACTION_MAPPING.put("loadMoveDialog", "Load");
        ACTION_MAPPING.put("saveDialogCopy", FIELD_COPY);
    }
    /**
     * Returned as the same array instance on every call to getEmptyValueElements.
     */
    private static final String[] EMPTY_VALUE_ELEMENTS = {"@ruleId","formatMask","xarcRules", "target"};
    
    /**
     * Constructor
     * 
     * @param artifactId
     *           The artifact id
     * @param productId
     *           The product id
     * @param rootElementName
     *           The name of the root element. 
     */
    public TDFCommand(String artifactId, String productId, String rootElementName)
    {
        super(artifactId, productId, rootElementName);
    }

    @Override
    public String execute(HttpServletRequest request, HttpServletResponse response)
    {
        // Set before initCommand and before every branch below, so all of them work against the
        // transaction definition directory.
        super.baseDir = TDF_BASE_DIR;
        // parse the input
        initCommand(request, response);
        String nextPage = "toolkit/toolkitShell.jsp";
        // Defaults to page library. Only a root element equal to the TDF schema name switches it
        // to TDF.
        String artifactType = ResourceType.PAGE_LIBRARY.getType();
        if (this.rootElementName.equals(ToolkitConstants.TDF_SCHEMA_NAME))
        {
            artifactType = ResourceType.TDF.getType();
        }
        
        // A null result means the action has no handler category, which sends it to the JSON
        // branch or to the base command.
        String currentActionMapping = ACTION_MAPPING.get(action);
        if (currentActionMapping != null)
        {
            try
            {
                String path = request.getParameter("path");
                // The handler is always created with the TDF resource type, even for page
                // libraries. The actual artifactType is passed separately to process.
                IActionHandler actionHandler = ActionHandlerFactory.createActionHandler(currentActionMapping, ResourceType.TDF.getType());
                nextPage = actionHandler.process(request, this.toolkitData, artifactType, path, action);
            }
            catch (APException apex)
            {
                // A failure to create or run the handler is only logged; nextPage keeps the shell
                // page default.
                ExceptionLogger.log(apex, this.getClass(), "execute");
            }
        }
        else if ("autoFieldValue".equals(action))
        {
            // The JSON text is built before the writer is obtained, so a writer failure still
            // leaves the lookup done.
            String items = lookupUserActions();
            PrintWriter pw = null;

            try
            {
                pw = response.getWriter();
                pw.print(items);
            }
            catch (Exception e)
            {
                // Any write failure is logged at FINE and the method still returns "JSON".
                LOGGER.log(Level.FINE, "exception sending user actions to toolkit", e);
            }

            // Returned in place of a JSP path because the response body has already been written.
            nextPage = "JSON";
        }
        else
        {
            // After the base command runs, the base path and the tdfData bean are set for every
            // action except saveArtifact.
            nextPage = super.execute(request, response);
            if ( ! "saveArtifact".equals(action))
            {
                toolkitData.setBasePath("page");
                request.setAttribute("tdfData", BeanBuilder.buildPageDetailsForRequest(artifactType, toolkitData));
            }
            
        }
        request.setAttribute("artifactType", artifactType);

        return nextPage;
    }
    
    /**
     * Builds an object of the form {"identifier":"id","label":"name","items":[...]} with one item
     * per "connectorUserActions" option. Each item's id is its position, its name is the display
     * text and its uniqueId is the option value. For example, two options yield ids 0 and 1; an
     * empty list yields "items":[].
     */
    protected String lookupUserActions()
    {
        OptionList actions = ToolkitOptionListProvider.getOptionList("connectorUserActions");
        JSONStringer json = null;
        
        try
        {
            json = new JSONStringer();

            json.object();
            json.key("identifier").value("id");
            json.key("label").value("name");
            json.key("items");
            json.array();

            for (int i = 0; i < actions.size(); i++)
            {
                OptionEntry entry = actions.get(i);
                
                json.object();
                json.key("id").value(i);
                json.key("name").value(entry.getDisplayText());
                json.key("uniqueId").value(entry.getValue());                
                json.endObject();
            }

            json.endArray();
            json.endObject();
        }
        catch (JSONException e)
        {
            // After a JSONException, the unfinished stringer's toString returns null, so the
            // caller receives null.
            ExceptionLogger.log(e, this.getClass(), "lookupUserActions");
        }
        
        return json.toString();
    }
    
    /**
     * Replaces the base behaviour entirely, since no super call is made.
     */
    @Override
    protected void updateDataOnLoad(ToolkitDataCollection toolkitDataCollection)
    {
        // adorn the collection with the extra information needed by the TDF editor to
        // display the correct data.
        ToolkitActionHelper helper = getActionHelper();
        helper.updateTDFDataForDisplay(toolkitDataCollection);
    }
    
    @Override
	public String[] getEmptyValueElements()
    {
    	return EMPTY_VALUE_ELEMENTS;
	}
}
