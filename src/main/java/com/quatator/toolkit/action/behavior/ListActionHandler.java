package com.quatator.toolkit.action.behavior;

/**
 * Adds option lists and dynamic lists for behaviors, as the transaction definition handler does.
 */
public class ListActionHandler extends com.quatator.toolkit.action.tdf.ListActionHandler {
}
