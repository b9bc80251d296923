/*
 * Routes toolkit form posts by their action parameter, with the browser check taking precedence
 * over any action. The menu, import, export, create and delete actions run a command that handles
 * the response itself, then return without forwarding. Startup and cover choose a JSP here. Every
 * other action goes to a command that CommandFactory builds from the artifact and product ids;
 * that command may be refused by the lock check or may return the "JSON" marker. The cover,
 * import, export, create and delete branches clear the artifact's record locks through
 * ToolkitLockManager, and any forwarded page gets a random rnd query parameter.
 */
package com.quatator.toolkit.servlets;

import com.quatator.jsp.JSPHelper;
import com.quatator.logging.ExceptionLogger;
import com.quatator.logging.LoggingManager;
import com.quatator.product.ProductDefinitionsManager;
import com.quatator.servlets.base.APBaseServlet;
import com.quatator.shared.APException;
import com.quatator.toolkit.data.factory.CommandFactory;
import com.quatator.toolkit.data.locking.ToolkitLockManager;
import com.quatator.toolkit.servlets.navigationmenu.CoversCommand;
import com.quatator.toolkit.servlets.navigationmenu.NavigationMenuCommand;
import com.quatator.utils.text.CharacterEncoding;
import com.quatator.webshared.APSession;

import java.io.IOException;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This servlet extends APBaseServlet. The servlet handles request from a form
 * to create a Toolkit instance.
 */
public class ToolkitFrontServlet extends APBaseServlet {

  /** The serial version UID. */
  private static final long serialVersionUID = 2505107719088481800L;

  /** The logger. */
  private static final Logger LOGGER = LoggingManager.getLogger(ToolkitFrontServlet.class.getPackage()
      .getName());

  /*
   * (non-Javadoc)
   * 
   * @see javax.servlet.http.HttpServlet#doPost(javax.servlet.http.
   * HttpServletRequest , javax.servlet.http.HttpServletResponse)
   */
  @Override
  protected void doPost(final HttpServletRequest request, final HttpServletResponse response)
      throws ServletException, IOException {
    // Every exception is caught and logged here; on failure nothing is forwarded, and the caller
    // gets an error status unless the response was already sent.
    try {
      // initialize the nextPage to the default page
      String nextPage = "toolkit.jsp";
      // check for actions
      String productId = request.getParameter("product");
      // artifactId may be null and is passed as it is to ToolkitLockManager and CommandFactory.
      String artifactId = request.getParameter("artifactId");
      // The action picks the branch below, and a missing action is handled the same as "startup".
      String action = request.getParameter("action");

      // Because this check comes before the action checks, an unsupported browser always gets the
      // warning page, which is still forwarded with the rnd suffix below.
      if (!verifySupportedBrowser(request)) {
        nextPage = "/toolkit/unsupportedBrowser.jsp";
      } else if ("menu".equalsIgnoreCase(action)) {
        // The menu command writes its own output, so after the response fields are set the method
        // returns without forwarding.
        NavigationMenuCommand navigationMenuCommand = new NavigationMenuCommand();
        navigationMenuCommand.execute(request, response);
        setHTTPResponseFields(response);
        return;
      } else if (action == null || "startup".equals(action)) {
        JSPHelper jspHelper = JSPHelper.get(request);
        String contextPath = request.getContextPath();
        String versionNumber = ProductDefinitionsManager.getCurrentlyRunningVersion().toString();
        // versionNumber, backButtonPath (the context path) and webContentPrefix are request
        // attributes that toolkit.jsp can read.
        request.setAttribute("versionNumber", versionNumber);
        request.setAttribute("backButtonPath", contextPath);
        request.setAttribute("webContentPrefix", jspHelper.getWebContentPrefix());
        nextPage = "/toolkit/toolkit.jsp";
      } else if ("cover".equals(action)) {
        CoversCommand covers = new CoversCommand();
        nextPage = covers.execute(request, response);
        // Unlike the other lock-clearing branches, cover clears locks only after its command has
        // run, and the page that command returns is forwarded.
        APSession apSession = APSession.getExistingSession(request);
        ToolkitLockManager toolkitLockManager = new ToolkitLockManager(apSession, artifactId);
        toolkitLockManager.clearRecordLocks();
      } else if ("import".equals(action)) {
        // clear the record locks
        APSession apSession = APSession.getExistingSession(request);
        // Locks are cleared before the import command runs, and the method then returns without a
        // forward.
        ToolkitLockManager toolkitLockManager = new ToolkitLockManager(apSession, artifactId);
        toolkitLockManager.clearRecordLocks();

        ImportExportCommand importExport = new ImportExportCommand();
        nextPage = importExport.execute(request, response);
        setHTTPResponseFields(response);
        return;
      } else if ("export".equals(action)) {
        // clear the record locks
        APSession apSession = APSession.getExistingSession(request);
        ToolkitLockManager toolkitLockManager = new ToolkitLockManager(apSession, artifactId);
        toolkitLockManager.clearRecordLocks();

        ImportExportCommand importExport = new ImportExportCommand();
        importExport.execute(request, response);
        setHTTPResponseFields(response);
        return;
      } else if ("create".equals(action)) {
        // clear the record locks
        APSession apSession = APSession.getExistingSession(request);
        ToolkitLockManager toolkitLockManager = new ToolkitLockManager(apSession, artifactId);
        toolkitLockManager.clearRecordLocks();

        // Both create and delete run CreateCommand after clearing locks, and no forward follows.
        CreateCommand createCommand = new CreateCommand();
        nextPage = createCommand.execute(request, response);
        setHTTPResponseFields(response);
        return;
      } else if ("delete".equals(action)) {
        // clear the record locks
        APSession apSession = APSession.getExistingSession(request);
        ToolkitLockManager toolkitLockManager = new ToolkitLockManager(apSession, artifactId);
        toolkitLockManager.clearRecordLocks();

        CreateCommand createCommand = new CreateCommand();
        nextPage = createCommand.execute(request, response);
        setHTTPResponseFields(response);
        return;
      } else {
        boolean clearLocks = false;
        // The command is chosen from the artifact and product ids, and only the "init" action
        // passes true as isLocked's clearLocks argument.
        IToolkitCommand command = CommandFactory.createCommand(artifactId, productId);
        if ("init".equals(action)) {
          clearLocks = true;
        }
        // When no command matches, the method returns without writing or forwarding anything.
        if (command == null) {
          return;
        }

        // A locked artifact's command is not executed, and the user is sent to the locked-artifact
        // page instead.
        if (command.isLocked(request, clearLocks)) {
          LOGGER.info("Artifact id is locked by a different user: " + artifactId);
          nextPage = "/toolkit/lockedArtifact.jsp";
        } else {
          nextPage = command.execute(request, response);
        }
        // "JSON" is a marker rather than a page: the command has already written the body, so only
        // a text/html content type and the character encoding are set, and nothing is forwarded.
        if ("JSON".equals(nextPage)) {
          APBaseServlet.setHTTPResponseFields(response, "text/html",
              CharacterEncoding.get().getCharacterEncoding());
          return;
        }
      }

      // The parameter separator depends on whether the path already has a query, e.g.
      // "/toolkit/toolkit.jsp" becomes "/toolkit/toolkit.jsp?rnd=0.42…", while "a.jsp?x=1" becomes
      // "a.jsp?x=1&rnd=0.42…".
      if (nextPage.contains("?")) {
        nextPage = nextPage + "&rnd=" + Math.random();
      } else {
        nextPage = nextPage + "?rnd=" + Math.random();
      }
      forwardNextPage(request, response, nextPage);
    } catch (APException apex) {
      ExceptionLogger.log(apex, this.getClass(), "doPost");
      // sendError is only attempted while the response is uncommitted, because a command may
      // already have flushed output.
      if (!response.isCommitted()) {
        response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, apex.getMessage());
      }
    } catch (Exception e) {
      ExceptionLogger.log(e, this.getClass(), "doPost");
      if (!response.isCommitted()) {
        response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
      }
    }
  }

  /**
   * Verify Supported Browser. For now, it verifies IE version.
   * 
   * @param request
   *          the servlet request.
   * @return true if it's a supported browser.
   */
  private static boolean verifySupportedBrowser(final HttpServletRequest request) {
    // IE 8 and above
    Pattern pattern = Pattern.compile(".*MSIE (.*?);.*");
    // A missing User-Agent header counts as supported, and so does any agent without an "MSIE "
    // token.
    String useragent = request.getHeader("User-Agent");
    if (useragent == null) {
      return true;
    }
    Matcher matcher = pattern.matcher(useragent);

    if (matcher.find()) {
      // The lazy group takes the text between "MSIE " and the next semicolon, e.g. "7.0" from
      // "Mozilla/4.0 (compatible; MSIE 7.0; Windows NT 6.0)".
      String versionString = matcher.group(1);
      // Everything but digits and dots is removed, so "10.0b" becomes "10.0". A capture with no
      // digits leaves an empty string, which makes parseDouble throw NumberFormatException, and
      // doPost's general handler then logs it.
      versionString = versionString.replaceAll("[^\\d\\.]", "");
      double version = Double.parseDouble(versionString);
      // Versions 8.0 and above pass, so 7.0 gives false and 10.0 gives true.
      return version >= 8.0;
    } else {
      return true;
    }
  }
}
