package com.quatator.toolkit.action;

import com.quatator.logging.ExceptionLogger;
import com.quatator.logging.LoggingManager;
import com.quatator.security.profile.ISecurityProfile;
import com.quatator.shared.APException;
import com.quatator.toolkit.data.CompoundKeyProvider;
import com.quatator.toolkit.data.ToolkitData;
import com.quatator.toolkit.data.ToolkitDataCollection;
import com.quatator.toolkit.data.ToolkitOptionListProvider;
import com.quatator.toolkit.data.behavior.WhereData;
import com.quatator.toolkit.data.util.WhereClauseParser;
import com.quatator.toolkit.servlets.behaviors.BehaviorsCommand;
import com.quatator.utils.PerfObject;
import com.quatator.utils.PerfObjectCollector;
import com.quatator.webshared.APSession;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

/**
 * Base class for action handlers.
 * 
 */
public class AbstractActionHandler implements IActionHandler {

    /** A logger. */
    protected static final Logger LOGGER = LoggingManager.getLogger(BehaviorsCommand.class.getPackage().getName());

    /**
     * Set through setProductId; each handler passes it on to list and page-entity builders.
     */
    private String productId;

    /**
     * Generates the path for a field.
     * 
     * @param toolkitData
     *            the toolkitData object
     * @param path
     *            the base path
     * @return a path with the next index
     */
    public String getPath(ToolkitData toolkitData, String path) {
        ToolkitDataCollection toolkitDataCollection = toolkitData.getToolkitDataCollection();
        int count = toolkitDataCollection.getCount(path);
        return path + "[" + count + "]";
    }

    /**
     * Processes the action.
     * 
     * @param request
     *            HttpServletRequest
     * @param toolkitData
     *            ToolkitData
     * @param artifactType
     *            the artifactType of the form to use
     * @param path
     *            the path
     * @param action
     *            String. The action requested
     * @return the jsp to be forwarded
     * @throws APException
     *             when stuff goes wrong
     * 
     */
    @Override
    public String process(HttpServletRequest request, ToolkitData toolkitData, String artifactType, String path, String action)
        throws APException {
        return null;
    }

    /**
     * Handles the "addFieldElement" postback event.
     * 
     * @param toolkitData
     *            ToolkitData to handle this event.
     * @param path
     *            String path to target Field Element to add.
     * @param type
     *            The type of interface to add.
     * @return the index of the added fieldElement
     */
    public int addFieldElement(ToolkitData toolkitData, String path, String type) {
        ToolkitDataCollection tkData = toolkitData.getToolkitDataCollection();
        int fieldElementCount = tkData.getCount(path);

        // Hidden elements get no generated id; every other type gets a fresh UID.
        if (!type.equals ("hidden")) {
            tkData.setFieldValue(path + "[" + fieldElementCount + "].@id", fieldElementCount, tkData.generateUID());
        }

        // A message element starts with placeholder text so it is not empty.
        if (type.equals ("message")) {
            tkData.setFieldValue(path + "[" + fieldElementCount + "]", fieldElementCount, "Please enter a message.");
        }

        tkData.setFieldValue(path + "[" + fieldElementCount + "].@type", fieldElementCount, type);
        // Radio and select/filter lists read their options from the same code list source and
        // differ only in target: "boolean" for radio, "selectOne" for lists.
        if (type.equals ("radio")) {
            tkData.setFieldValue(path + "[" + fieldElementCount + "].optionList.@reader", "xmlreader");
            tkData.setFieldValue(path + "[" + fieldElementCount + "].optionList.@source", "codeListRef.xml");
            tkData.setFieldValue(path + "[" + fieldElementCount + "].optionList.@target", "boolean");
        }
        if (type.equals ("selectlist") || type.equals ("filterlist")) {
            tkData.setFieldValue(path + "[" + fieldElementCount + "].optionList.@reader", "xmlreader");
            tkData.setFieldValue(path + "[" + fieldElementCount + "].optionList.@source", "codeListRef.xml");
            tkData.setFieldValue(path + "[" + fieldElementCount + "].optionList.@target", "selectOne");
        }
        return fieldElementCount;
    }

    /**
     * Returns the given type, or when none is given, the root element name of the path.
     * 
     * @param path
     *            String path to target.
     * @param type
     *            The type of action.
     * @return
     *         the type, or the root path of the behavior
     */
    public String getBehaviorType(String path, String type) {
        String parsedType = type;
        if (path != null && type == null ) {
            // \Q...\E quotes the bracket so split treats it as a literal and not a regex class.
            parsedType = path.split("\\Q[\\E")[0];
        }
        return parsedType;
    }

    /**
     * Gets the hotFields key values
     * 
     * @param toolkitData
     *            ToolkitData
     * @param path
     *            the path
     * @return a list of the hotfield compound keys
     */
    public List<CompoundKeyProvider> getHotFieldKeys(ToolkitData toolkitData, String path) {
        ArrayList<CompoundKeyProvider> hotFieldDetails = new ArrayList<CompoundKeyProvider>();
        ToolkitDataCollection tkDataCollection = toolkitData.getToolkitDataCollection();
        int hotfieldCount = tkDataCollection.getCount(path);

        for (int i = 0; i < hotfieldCount; i++) {
            String hotfieldPath = path + "[" + i + "].@key";
            CompoundKeyProvider compoundKey = getHotfieldKey(toolkitData, hotfieldPath);
            hotFieldDetails.add(compoundKey);
        }
        return hotFieldDetails;
    }

    /**
     * Builds a CompoundKeyProvider of the hotfield of the path.
     * 
     * @param toolkitData
     *            the toolkitData
     * @param hotfieldPath
     *            the path of the hotfield
     * @return the compound key of the hotfield
     */
    public CompoundKeyProvider getHotfieldKey(final ToolkitData toolkitData, String hotfieldPath) {
        final ToolkitDataCollection tkDataCollection = toolkitData.getToolkitDataCollection();
        final String delimiter = tkDataCollection.getFieldValue("delimiter", "/");
        final String key = tkDataCollection.getFieldValue(hotfieldPath, "*" + delimiter + "*" + delimiter + "*" + delimiter + "*");
        final CompoundKeyProvider compoundKey = new CompoundKeyProvider();
        // The delimiter is set before the key so the key is split with the same delimiter that
        // built it.
        compoundKey.setDelimiter(delimiter);
        compoundKey.setKey(key);
        return compoundKey;
    }

    /**
     * Get the author.
     * 
     * @param request
     *            HttpServletRequest
     * @return the name of the author
     */
    public String lookupAuthor(HttpServletRequest request) {
        String author = "";
        try {
            ISecurityProfile profile = APSession.getExistingSession(request).getSecurityProfile();
            author = profile.getSubject().getPrincipal().getName();
        } catch (APException e) {
            ExceptionLogger.log(e, this.getClass(), "lookupAuthor");
        }
        return author;
    }

    /**
     * Get the list of where data.
     * @param toolkitData
     *            the toolkitData object
     * @param path
     *            the path
     * @return A list of objects representing where data.
     */
    public List<WhereData> getWhereDataList(ToolkitData toolkitData, String path) {
        final PerfObject perfObject = new PerfObject(PerfObjectCollector.startNew("GetWhereData"));
        final ToolkitDataCollection toolkitDataCollection = toolkitData.getToolkitDataCollection();
        final List<WhereData> data = new ArrayList<WhereData>();
        final int countPreconditions = toolkitDataCollection.getCount(path);
        for (int i = 0; i < countPreconditions; i++) {
            final String preconditionPath = path + "[" + i + "]";
            final WhereData whereData = getWhereData(toolkitData, preconditionPath);
            data.add(whereData);
        }
        perfObject.stop();
        return data;
    }

    /**
     * Retrieves the where data of a single entry.
     * @param toolkitData
     *            the toolkitData
     * @param path
     *            the path
     * @return the WhereData object
     */
    public WhereData getWhereData(ToolkitData toolkitData, String path) {
        final ToolkitDataCollection toolkitDataCollection = toolkitData.getToolkitDataCollection();
        final WhereClauseParser wcp = new WhereClauseParser();
        final WhereData data = new WhereData();
        // A missing name or value reads as "", so a freshly added entry yields a WhereData with
        // default parse results.
        String name = toolkitDataCollection.getFieldValue(path + ".@name", "");
        data.setName(name);

        String value = toolkitDataCollection.getFieldValue(path, "");
        wcp.setInput(value);

        String operator = wcp.getOperator();
        // An inverted test is stored with a "!" prefix, e.g. "!" + operator, and the option list
        // below is built with that prefixed value selected.
        if(wcp.getInverted()) {
            operator = "!" + operator;
        }
        data.setOperator(operator);
        data.setTestValue(wcp.getTestValue());

        final String operatorListHTML = ToolkitOptionListProvider.getOptionListHTML("whereTests", operator, "");
        data.setOperatorListHTML(operatorListHTML);
        // Missing flags default to "false", which maps to an empty return type.
        final String isSetRequested = toolkitDataCollection.getFieldValue(path + ".@" + "isSetRequested", Boolean.FALSE.toString());
        final String isCountRequested = toolkitDataCollection.getFieldValue(path + ".@" + "isCountRequested", Boolean.FALSE.toString());

        String returnType = getReturnType(isCountRequested, isSetRequested);
        data.setReturnType(returnType);

        final String returnTypeListHTML = ToolkitOptionListProvider.getOptionListHTML("whereTypes", returnType, "");
        data.setReturnTypeListHTML(returnTypeListHTML);

        return data;
    }

    /**
     * Maps the requested count/set flags to a return type code.
     * @param isCountRequested whether a count is requested
     * @param isSetRequested whether a set is requested
     * @return "1" for both, "0" for count only, "2" for set only, otherwise empty
     */
    private String getReturnType(String isCountRequested, String isSetRequested) {
        String returnType = "";
        // Both flags set takes priority over either single flag.
        if (Boolean.parseBoolean(isCountRequested) && Boolean.parseBoolean(isSetRequested)) {
            returnType = "1";
        } else if (Boolean.parseBoolean(isCountRequested)) {
            returnType = "0";
        } else if (Boolean.parseBoolean(isSetRequested)) {
            returnType = "2";
        }
        return returnType;
    }

    /**
     * Parses the parameter and returing the fieldElement path.
     * 
     * @param path
     *            String
     * @return The path of the fieldElement
     */
    public String parseFieldElementPath(String path) {
        String[] parts = path.split("\\.");
        return parts[0] + "." + parts[1] + "." + "fieldElement";
    }

    @Override
    public void setProductId(String productId) {
        this.productId = productId;

    }

    @Override
    public String getProductId() {
        return productId;
    }
}
