package com.quatator.toolkit.action;

import com.quatator.shared.APException;
import com.quatator.toolkit.data.ToolkitData;

import javax.servlet.http.HttpServletRequest;

/**
 * Interface to be implemented by all action handlers.
 * 
 */
public interface IActionHandler {

    /**
     * Processes the request.
     * 
     * @param request
     *            HttpServletRequest
     * @param target
     *            ToolkitData
     * @param artifactName
     *            String
     * @param path
     *            String
     * @param child
     *            String
     * @return the path for the action
     * @throws APException
     *             when anything goes wrong
     */
    public String process(HttpServletRequest request, ToolkitData target, String artifactName, String path, String child)
        throws APException;

    /**
     * Sets the product id.
     * @param productId String to set.
     */
    void setProductId(String productId);
    
    /**
     * Gets the product id.
     * @return productId String.
     */
    String getProductId();

}
