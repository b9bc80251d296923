package com.quatator.toolkit.action;

import com.quatator.factory.GenericFactory;
import com.quatator.shared.APException;

/**
 * A factory that returns ActionHanlders based on a action mapping.
 * 
 */
public final class ActionHandlerFactory {

    /**
     * Handlers live in a sub-package named after the artifact type and are named mapping +
     * "ActionHandler".
     */
    private static final String BASE_ACTION_PACKAGE = "com.quatator.toolkit.action";
    private static final String BASE_ACTION_SUFFIX = "ActionHandler";

    /**
     * Disallow explicit construction.
     */
    private ActionHandlerFactory() {
    }
    
    /**
     * Creates the appropriate command based on the action mapping.
     * 
     * @param currentActionMapping
     *            String
     * @param artifactType
     *            the artifact type, used as the sub-package name of the handler
     * @return An instance of an IActionHandler
     * @throws APException
     *             if something goes wrong
     */
    public static IActionHandler createActionHandler(String currentActionMapping, String artifactType) throws APException {
        final String className = currentActionMapping + BASE_ACTION_SUFFIX;
        final String classPackage = BASE_ACTION_PACKAGE + "." + artifactType;
        final String fullClassName = classPackage + "." + className;
        return (IActionHandler) GenericFactory.create(fullClassName);
    }

}
