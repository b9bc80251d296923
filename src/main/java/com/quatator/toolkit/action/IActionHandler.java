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
     * @param toolkitData
     *            ToolkitData
     * @param artifactType
     *            String
     * @param path
     *            String
     * @param action
     *            String
     * @return the path for the action
     * @throws APException
     *             when anything goes wrong
     */
    public String process(HttpServletRequest request, ToolkitData toolkitData, String artifactType, String path, String action)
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
