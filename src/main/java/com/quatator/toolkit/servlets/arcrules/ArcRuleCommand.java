package com.quatator.toolkit.servlets.arcrules;

import com.quatator.toolkit.servlets.ToolkitCommand;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Command object for handling all operations related to arcRules.
 */
public class ArcRuleCommand extends ToolkitCommand {
  /** ARC_BASE_DIR identifier. */
  private static final String ARC_BASE_DIR = "/toolkit/arcrules/";

  /**
   * Base constructor.
   * 
   * @param artifactId
   *          the artifact identifier.
   * @param productId
   *          the product identifier for which this command is working.
   * @param rootElementName
   *          the root element name.
   */
  public ArcRuleCommand(final String artifactId, final String productId, final String rootElementName) {
    super(artifactId, productId, rootElementName);
  }

  /**
   * Handles toolkit command operations.
   * 
   * @param request
   *          The servlet request.
   * @param response
   *          The servlet response.
   * @return the next page to navigate to.
   */
  @Override
  public String execute(final HttpServletRequest request, final HttpServletResponse response) {
    // baseDir is set first so it is already in place when initCommand runs.
    baseDir = ARC_BASE_DIR;
    initCommand(request, response);
    String nextPage = "toolkit/toolkitShell.jsp";

    // action is dereferenced here, so initCommand must leave it non-null. loadEntry skips the base
    // handling and goes straight to the shell page.
    if (!action.equals("loadEntry")) {
      nextPage = super.execute(request, response);
      // The base path is set only after the base execute has run.
      toolkitData.setBasePath("arcrules");
    }

    return nextPage;
  }
}
