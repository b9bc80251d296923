package com.quatator.toolkit.servlets;

import com.quatator.logging.LoggingManager;
import com.quatator.servlets.base.APBaseServlet;
import com.quatator.shared.APException;
import com.quatator.toolkit.data.locking.ToolkitLockManager;
import com.quatator.webshared.APSession;
import com.quatator.webshared.InvalidSessionException;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet filter implementation class ToolkitServletFilter. The intent of this
 * filter is to ensure that the locking features allow for locked data if and
 * only if certain section of the page are accessible. Here, a lock is issued so
 * that subsequent requests against a specific record (i.e. artifact id) will be
 * acquired.
 */
public class ToolkitServletFilter implements Filter {

  /*
   * (non-Javadoc)
   * 
   * @see javax.servlet.Filter#destroy()
   */
  @Override
  public void destroy() {
  }

  /*
   * (non-Javadoc)
   * 
   * @see javax.servlet.Filter#doFilter(javax.servlet.ServletRequest,
   * javax.servlet.ServletResponse, javax.servlet.FilterChain)
   */
  @Override
  public void doFilter(final ServletRequest servletRequest, final ServletResponse servletResponse,
      final FilterChain filterChain) throws IOException, ServletException {
    HttpServletRequest httpServletRequest = (HttpServletRequest) servletRequest;
    HttpServletResponse httpServletResponse = (HttpServletResponse) servletResponse;
    Logger logger = LoggingManager.getLogger(ToolkitServletFilter.class.getPackage().getName());
    logger.fine("Filter engaged for " + httpServletRequest.getRequestURL() + " resource.");
    // The response fields are set on every request passing through, before any lock handling.
    APBaseServlet.setHTTPResponseFields(httpServletResponse);

    String artifactId = httpServletRequest.getParameter("artifactId");
    try {
      APSession apSession = APSession.getExistingSession(httpServletRequest);
      ToolkitLockManager toolkitLockManager = new ToolkitLockManager(apSession, artifactId);
      // With an artifactId, toolkitShell requests drop this session's locks and take a fresh one,
      // while palette requests only acquire one. Any other URL leaves the locks as they are.
      // Without an artifactId, the locks are always cleared.
      if ((artifactId != null) && (artifactId.length() > 0)) {
        // The match is a plain substring test on the full request URL, query string excluded.
        if (httpServletRequest.getRequestURL().indexOf("toolkitShell") > -1) {
          toolkitLockManager.clearRecordLocks();
          toolkitLockManager.acquireLock();
        } else if (httpServletRequest.getRequestURL().indexOf("palette") > -1) {
          toolkitLockManager.acquireLock();
        }
      } else {
        toolkitLockManager.clearRecordLocks();
      }
    } catch (InvalidSessionException e) {
      logger.log(Level.SEVERE, "Session is invalid for request", e);
    } catch (APException e) {
      logger.log(Level.SEVERE, "Problem releasing locks.", e);
    }

    // This is reached even when session or lock handling failed, so the filter never stops a
    // request.
    filterChain.doFilter(servletRequest, servletResponse);
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * javax.servlet.Filter#init(javax.servlet.FilterConfig)
   */
  @Override
  public void init(final FilterConfig filterConfig) throws ServletException {
    ServletContext ctx = filterConfig.getServletContext();
    ctx.log("Filter " + filterConfig.getFilterName() + " initialized.");

  }
}
