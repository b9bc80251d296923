package com.quatator.toolkit.data;

import com.quatator.resource.ResourceType;

import java.util.HashMap;

/**
 * The schema names are neither final nor private. collectionNameMap copies their values once,
 * during class initialisation, so reassigning a name later leaves the map unchanged.
 */
public class ToolkitConstants
{

    /** Page library schema name. */
    public static String PAGE_LIBRARY_SCHEMA_NAME = "collection";
    /** Transaction Schema name. */
    public static String TDF_SCHEMA_NAME = "transaction";
    /** The Constant XARC_RULE_SCHEMA_NAME. */
    public static String XARC_RULE_SCHEMA_NAME = "rule_file";
    /** The Constant DTR_BEHAVIOR_SCHEMA_NAME. */
    public static String DTR_BEHAVIOR_SCHEMA_NAME = "transactionDefinitionBehavior";
    /** The Constant DYNAMIC_LIST_SCHEMA_NAME. */
    public static String DYNAMIC_LIST_SCHEMA_NAME = "dynamicListTemplates";
    /** The Constant OPTION_LIST_SCHEMA_NAME. */
    public static String OPTION_LIST_SCHEMA_NAME = "codeListRef";
    /** The Constant VIEW_SCHEMA_NAME. */
    public static String VIEW_SCHEMA_NAME = "views";
    /** The Constant ACORD_TO_WORKITEM_MAP_SCHEMA_NAME. */
    public static String ACORD_TO_WORKITEM_MAP_SCHEMA_NAME = "acordtoworkitemmap";
    /** The Constant WORK_ITEM_ASSISTANT_SCHEMA_NAME. */
    public static String WORK_ITEM_ASSISTANT_SCHEMA_NAME = "workitemassistant";

    /** The Constant collection name mapping.  Used for resource to schema file look up. */
    public static final HashMap<String, String> collectionNameMap;

    /** The Constant TYPE_ATTRIBUTE. */
    public static final String TYPE_ATTRIBUTE = ".@type";

    /** The Constant JSP_SUFFIX. */
    public static final String JSP_SUFFIX = ".jsp";

    /** The Constant PERIOD_AS_CHAR. */
    public static final char PERIOD_AS_CHAR = '.';

    /** Names of the set and count request flags. */
    public static final String IS_SET_REQUESTED = "isSetRequested"; //$NON-NLS-1$
    public static final String IS_COUNT_REQUESTED = "isCountRequested"; //$NON-NLS-1$

    /** Static initialization. */
    static
    {
        // create the map with the starting values
        collectionNameMap = new HashMap<String, String> ();
        // Keys are ResourceType type strings. A repeated key would keep only the later put. The
        // map is public and mutable after this point.
        collectionNameMap.put(ResourceType.PAGE_LIBRARY.getType(), PAGE_LIBRARY_SCHEMA_NAME);
        collectionNameMap.put(ResourceType.TDF.getType(), TDF_SCHEMA_NAME);
        collectionNameMap.put(ResourceType.XARC_RULE.getType(), XARC_RULE_SCHEMA_NAME);
        collectionNameMap.put(ResourceType.DTR_BEHAVIOR.getType(), DTR_BEHAVIOR_SCHEMA_NAME);
        collectionNameMap.put(ResourceType.DYNAMIC_LIST_TEMPLATE.getType(), DYNAMIC_LIST_SCHEMA_NAME);
        collectionNameMap.put(ResourceType.OPTION_LIST.getType(), OPTION_LIST_SCHEMA_NAME);
        collectionNameMap.put(ResourceType.VIEW.getType(), VIEW_SCHEMA_NAME);
        collectionNameMap.put(ResourceType.ACORD_TO_WORKITEM_MAP.getType(), ACORD_TO_WORKITEM_MAP_SCHEMA_NAME);
        collectionNameMap.put(ResourceType.WORK_ITEM_ASSISTANT.getType(), WORK_ITEM_ASSISTANT_SCHEMA_NAME);
    }

}
