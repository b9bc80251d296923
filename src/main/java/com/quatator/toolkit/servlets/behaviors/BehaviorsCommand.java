/*
 * Handles behavior-artifact requests. After initCommand prepares the inherited command state, the
 * action is looked up in ACTION_MAPPING; a mapped action goes to a handler that
 * ActionHandlerFactory creates for the behavior resource type. Precondition autocomplete and
 * search results are printed straight to the response, and the method returns the "JSON" marker.
 * loadSearch selects the search page, and unmatched actions fall through to
 * ToolkitCommand.execute. The artifactType request attribute is set before returning on every
 * path.
 */
package com.quatator.toolkit.servlets.behaviors;

import com.quatator.logging.ExceptionLogger;
import com.quatator.logging.LoggingManager;
import com.quatator.resource.ResourceType;
import com.quatator.shared.APException;
import com.quatator.toolkit.action.ActionHandlerFactory;
import com.quatator.toolkit.action.IActionHandler;
import com.quatator.toolkit.data.SearchManager;
import com.quatator.toolkit.data.ToolkitDataCollection;
import com.quatator.toolkit.servlets.ToolkitActionHelper;
import com.quatator.toolkit.servlets.ToolkitCommand;

import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Command object that handles all operations related to behavior.
 */
public class BehaviorsCommand extends ToolkitCommand {

  /** BEHAVIORS_BASE_DIR identifier. */
  private static final String BEHAVIORS_BASE_DIR = "/toolkit/behaviors/";

  /** PROPERTY identifier. */
  public static final String PROPERTY = "Property";

  /** BEHAVIOR_COPY identifier. */
  private static final String BEHAVIOR_COPY = "BehaviorCopy";

  /** The logger instance. */
  private static final Logger LOGGER = LoggingManager.getLogger(BehaviorsCommand.class.getPackage()
      .getName());

  /**
   * The element names that should have empty values for the current data
   * collection.
   */
  private static final String[] EMPTY_VALUE_ELEMENTS = new String[] {"precondition"};

  /**
   * Variable ACTION_MAPPING - action mapping for handler to edit DOM in
   * collection.
   */
  private static final Map<String, String> ACTION_MAPPING = new HashMap<String, String> ();
  static {
    // Each action name maps to the handler category given to ActionHandlerFactory, e.g. "addWhere"
    // yields "Add", so all five add actions share that category.
    ACTION_MAPPING.put("addBehavior", "Add");
    ACTION_MAPPING.put("addWhere", "Add");
    ACTION_MAPPING.put("addFor", "Add");
    ACTION_MAPPING.put("addHotfield", "Add");
    ACTION_MAPPING.put("addAdditionalFieldToShred", "Add");

    // editProperty and alter share the Property category.
    ACTION_MAPPING.put("editProperty", PROPERTY);
    ACTION_MAPPING.put("alter", PROPERTY);

    ACTION_MAPPING.put("addXmlReader", "List");
    ACTION_MAPPING.put("addDynamic", "List");
    ACTION_MAPPING.put("addCustomList", "List");
    ACTION_MAPPING.put("addListField", "List");
    ACTION_MAPPING.put("addDynamicList", "List");

    ACTION_MAPPING.put("addRefreshList", "Refresh");
    ACTION_MAPPING.put("refreshFor", "Refresh");
    ACTION_MAPPING.put("refreshXarcRulesList", "Refresh");

    ACTION_MAPPING.put("addValidation", "Validation");
    ACTION_MAPPING.put("loadValidationDialog", "Validation");

    ACTION_MAPPING.put("addCorrection", "Correction");
    ACTION_MAPPING.put("loadCorrectionDialog", "Correction");
    ACTION_MAPPING.put("loadAlterCorrection", "Correction");

    // These load actions, loadEntry included, go through the Load handler instead of the
    // superclass execute.
    ACTION_MAPPING.put("loadEntry", "Load");
    ACTION_MAPPING.put("loadMenu", "Load");
    ACTION_MAPPING.put("loadPalette", "Load");
    ACTION_MAPPING.put("loadCopyDialog", "Load");

    // Only saveDialogCopy uses BehaviorCopy, while plain "saveDialog" is unmapped and handled
    // separately in execute.
    ACTION_MAPPING.put("saveDialogCopy", BEHAVIOR_COPY);
  }

  /**
   * Constructor for command.
   * 
   * @param artifactId
   *          The artifact identifier.
   * @param productId
   *          The productId which this command is working to modify its behavior
   *          data for.
   * @param rootElementName
   *          the root element name
   */
  public BehaviorsCommand(final String artifactId, final String productId, final String rootElementName) {
    super(artifactId, productId, rootElementName);
  }

  /**
   * Executes the behavior lookup and displays them to the user.
   * 
   * @param request
   *          - servlet request.
   * @param response
   *          - servlet response.
   * @return nextPage.
   */
  @Override
  public String execute(final HttpServletRequest request, final HttpServletResponse response) {
    // baseDir is set before initCommand, as in ArcRuleCommand, and action, productId and
    // toolkitData are read only after initCommand has run.
    baseDir = BEHAVIORS_BASE_DIR;
    // This default page is kept when a mapped handler throws APException and for saveDialog.
    String nextPage = "toolkit/toolkitShell.jsp";

    initCommand(request, response);

    String path = request.getParameter("path");

    // An unmapped action gives null here and falls through to the explicit checks below.
    String currentActionMapping = ACTION_MAPPING.get(action);
    if (currentActionMapping != null) {
      String artifactType = ResourceType.DTR_BEHAVIOR.getType();
      try {
        IActionHandler actionHandler = ActionHandlerFactory.createActionHandler(currentActionMapping,
            ResourceType.DTR_BEHAVIOR.getType());
        actionHandler.setProductId(productId);
        nextPage = actionHandler.process(request, toolkitData, artifactType, path, action);
      } catch (APException apex) {
        // A handler failure is only logged, so the user still gets toolkitShell.jsp.
        ExceptionLogger.log(apex, this.getClass(), "execute");
      }
    } else if ("autoFieldValue".equals(action)) {
      SearchManager search = new SearchManager();
      // Autocomplete items come from the artifact's product, searched with an empty second
      // argument, and are printed unchanged.
      String items = search.searchPreconditionFields(toolkitData.getArtifact().getProduct(), "");
      PrintWriter pw = null;

      try {
        pw = response.getWriter();
        pw.print(items);
      } catch (Exception e) {
        LOGGER.log(Level.SEVERE, "Cannot set auto complete for behavior precondition field.", e);
      }

      // Returning "JSON" tells ToolkitFrontServlet that the body is already written, so it sets
      // the content type and does not forward.
      nextPage = "JSON";

    } else if (action.equals("loadSearch")) {
      nextPage = "toolkit/shared/search/search.jsp";
      // The base path here is the request's path parameter rather than a fixed value.
      toolkitData.setBasePath(path);
    } else if (action.equals("searchItems")) {
      String searchResults = createSearchContents();
      PrintWriter pw = null;

      try {
        pw = response.getWriter();
        pw.print(searchResults);
      } catch (Exception e) {
        ExceptionLogger.log(e, this.getClass(), "execute");
      }

      nextPage = "JSON";
    } else if ("saveDialog".equals(action)) {
      // saveDialog runs the superclass execute but discards its page, so toolkitShell.jsp is
      // returned.
      super.execute(request, response);
    } else {
      nextPage = super.execute(request, response);
      // The base path is set after super.execute, so its final value is "behavior" whatever that
      // call did.
      toolkitData.setBasePath("behavior");
    }

    // This runs on every path, including the JSON and handler-failure ones.
    request.setAttribute("artifactType", this.getArtifactType());
    return nextPage;
  }

  /**
   * @see ToolkitCommand.updateDataOnLoad()
   */
  @Override
  protected void updateDataOnLoad(final ToolkitDataCollection toolkitDataCollection) {
    ToolkitActionHelper helper = this.getActionHelper();
    // The loaded collection is passed to the action helper's behavior display update.
    helper.updateBehaviorForDisplay(toolkitDataCollection);
  }

  /**
   * (non-Javadoc).
   * 
   * @see com.quatator.toolkit.servlets.ToolkitCommand#getEmptyValueElements()
   */
  @Override
  public String[] getEmptyValueElements() {
    // "precondition" is the only empty-value element, and the same static array is returned to
    // every caller.
    return EMPTY_VALUE_ELEMENTS;
  }
}
