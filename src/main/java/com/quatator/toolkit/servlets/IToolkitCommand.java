package com.quatator.toolkit.servlets;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Toolkit command interface
 */
public interface IToolkitCommand {
	/**
	 * Executes the command
	 * 
	 * @param request
	 * @param response
	 * @return string containing forward response or empty string
	 */
	public String execute(HttpServletRequest request, HttpServletResponse response);

	/**
	 * Determines if a resource must inherently be locked
	 * if it is not already locked via resource type
	 * 
	 * @param request
	 * @param clearLocks
	 * @return true if resource requires lock
	 */
	public boolean isLocked(HttpServletRequest request, boolean clearLocks);

	/**
	 * Determines if the request contained any blank but required elements
	 * 
	 * @return the names of the empty elements found
	 */
	public String[] getEmptyValueElements();
}
