package com.quatator.toolkit.tag;

import com.quatator.html.optionutils.OptionEntry;
import com.quatator.html.optionutils.OptionList;
import com.quatator.html.optionutils.OptionListPrinter;
import com.quatator.resource.ResourceType;
import com.quatator.shared.APException;
import com.quatator.toolkit.data.SearchManager;
import com.quatator.toolkit.data.ToolkitData;
import com.quatator.toolkit.data.ToolkitDataCollection;
import com.quatator.toolkit.data.ToolkitOptionListProvider;

import java.util.StringTokenizer;

/**
 * Provides a set of functions for incorporation into JSP
 *
 */
public class JSPFunctions {

    /**
     * Return a string version of the data for a field defined by the given field identifier for a given ToolkitData object.
     * @param toolkitData the ToolkitData object containing the data.
     * @param fieldPath the field identifier
     * @param defaultValue the previous values for the field if the current value does not exist
     * @return the value of the data
     */
    public static String getFieldValue(ToolkitData toolkitData, String fieldPath, String defaultValue) {

        ToolkitDataCollection tdc = toolkitData.getToolkitDataCollection();
        return tdc.getFieldValue(fieldPath, defaultValue);
    }

    /**
     * This function returns a repeating section size of a given ToolkitData object.
     * @param toolkitData the ToolkitData object containing the data.
     * @param fieldPath the field identifier
     * @return the repeating section size.
     */
    public static int getCount(ToolkitData toolkitData, String fieldPath) {

        ToolkitDataCollection tdc = toolkitData.getToolkitDataCollection();
        return tdc.getCount(fieldPath);
    }

    /**
     * Creates a HTML version of an option list.
     *
     * @param toolkitData the ToolkitData object containing the data.
     * @param target the name of the option list
     * @param fieldPath the field identifier (points to the current option)
     * @param defaultValue the previous values for the field if the current value does not exist
     * @return the String value
     */
    public static String getOptionsHTML(ToolkitData toolkitData, String target, String fieldPath, String defaultValue) {

        ToolkitDataCollection tdc = toolkitData.getToolkitDataCollection();
        // The current field value takes precedence, and defaultValue is only used when the field
        // has none. defaultValue is also passed on to the printer separately.
        String value = tdc.getFieldValue(fieldPath, defaultValue);

        return ToolkitOptionListProvider.getOptionListHTML(target, value, defaultValue);

    }

    /**
     * Gets an options list entry value for a supplied target string.
     *
     * @param target the name of the option list
     * @param value the value of the option.
     * @return the String value
     */
    public static String getOptionsListValue(String target, String value) {

        return ToolkitOptionListProvider.getOptionListValue(target, value);
    }

    /**
     * Determines if the value passed is odd or even
     * @param index Number
     * @return String - result
     */
    public static String getEvenOddClass(String index) {
        String returnClass = "odd";
        // The index must parse as an int, otherwise NumberFormatException is thrown. "4" gives
        // "even" and "7" gives "odd". A negative odd index gives a remainder of -1, so it is still
        // "odd".
        boolean even = Integer.parseInt(index) % 2 == 0;
        if (even) {
            returnClass = "even";
        }
        return returnClass;
    }

    /**
     * Return text of a field that has a selection list.
     *
     * @param toolkitData the ToolkitData object containing the data.
     * @param itemType the item Type.
     * @param itemId the Item Id
     * @param fieldPath the field identifier
     * @return the String value
     */
    public static String getFieldSelectlistText(ToolkitData toolkitData, String itemType, String itemId, String fieldPath) throws APException {

        // A new SearchManager is built for the given data on every call. The lookup uses only
        // fieldPath.
        SearchManager sm = new SearchManager(toolkitData);
        return sm.getFieldSelectlistText(fieldPath);
    }

    /**
     * Return a string version of an option list.
     *
     * @param target the name of the option list
     * @param value the current value of the field
     * @param defaultValue the default values for the field
     * @return the String value
     */
    public static String getOptionListHTML(String target, String value, String defaultValue) {

        OptionList theList = ToolkitOptionListProvider.getOptionList(target);
        return OptionListPrinter.print(value, defaultValue, theList);

    }

    /**
     * Gets the OptionListDisplayText.
     *
     * @param list the name of the option list
     * @param target the value of the option
     * @param defaultValue the value returned if no matching option exists
     * @return optionList display text
     */
    public static String getOptionListDisplayText(String list, String target, String defaultValue) {

        OptionList theList = ToolkitOptionListProvider.getOptionList(list);
        // Only an exact match on the option value counts. When nothing matches, the caller's
        // defaultValue is returned unchanged instead of display text.
        OptionEntry entry = theList.findFirstPrecise(target);
        if (entry == null) {
            return defaultValue;
        } else {
            return entry.getDisplayText();
        }
    }

    /**
     * Compare the values passed. If equal, return the trueValue, else return the falseValue
     *
     * @param value Value that contains the string to compare
     * @param comparator String - The string to compared against
     * @param trueValue String - The value to return if the comparator = value
     * @param falseValue String - The value to return otherwise
     * @return String - result
     */
    public static String getCompareValues(String value, String comparator, String trueValue, String falseValue) {

        // The comparison is called on comparator, so comparator must not be null. A null value
        // simply yields falseValue.
        if (comparator.equals(value)) {
            return trueValue;
        }
        return falseValue;
    }

    /**
     * This function returns the start or end values when supplied with a string with a value in the format of "start,end"
     * Table columns will be specified as below:
     *      Column Title, field, width, align, substring(6,12), markWhenChanged
     * The substring expression would be passed to this function and the appropriate part of the start,end expression would be returned.
     * @param stringfunctionValue String with value
     * @param positionToReturn the start or end
     */
    public static String getStringStartEndPosition(String stringfunctionValue, String positionToReturn) {

        // An empty expression returns "" for both positions without looking for a paren.
        String retVal = "";

        if (stringfunctionValue.length() > 0) {

         // See if there is an open paren in the expression
            int index = stringfunctionValue.indexOf("(");

         // If there is no open paren, then return an empty string
            if (0 > index) {
                return retVal;
            }

         // Strip off the "substring" prefix and the trailing closing paren
            final String substringArgs = stringfunctionValue.substring(index + 1, stringfunctionValue.length() - 1);

         // Parse out the start and end positions
            final StringTokenizer st = new StringTokenizer(substringArgs, ",");

         // Do we have a comma delimited string with more than one parameter
            String startPos = "0";
            String endPos = "0";
            int tokenCnt = st.countTokens();
            // Tokens are returned as written, without trimming, so "substring(6, 12)" gives an end
            // of " 12".
            if (tokenCnt == 2) {
                startPos = st.nextToken();
                endPos = st.nextToken();

            } else if (tokenCnt == 1) {
                startPos = st.nextToken();
            }
            // Any value other than "start" selects the end position.
            if (positionToReturn.equals("start")) {
                retVal = startPos;
            } else { // end
                retVal = endPos;
            }
        }

        return retVal;

    }

    /**
     * Return the title for the specified resource type.
     * @param resourceType String name of the resource type
     * @return the String value for the title
     */
    public static String getResourceTypeTitle(String resourceType) {

        // The name is resolved through ResourceType.getInstance, and the title comes from that
        // instance.
        ResourceType rt = ResourceType.getInstance(resourceType);

        return rt.getTitle();
    }

    /**
     * Return the view type, read from the @type attribute of the first element of the given field path.
     * @param toolkitData the ToolkitData object containing the data.
     * @param fieldPath the field identifier
     * @param defaultValue the value used if the type does not exist
     * @return the view type
     */
    public static String getViewType(ToolkitData toolkitData, String fieldPath, String defaultValue) {

        ToolkitDataCollection tdc = toolkitData.getToolkitDataCollection();
        // Only the first segment is used. "Policy.Location.Name" reads "Policy.@type". A path with
        // no dot uses the whole path as the segment.
        String[] pathSegments = fieldPath.split("\\.");
        return tdc.getFieldValue(pathSegments[0] + ".@type", defaultValue);
    }

    /**
     * Creates a HTML Version of an option list limited on product field options.
     *
     * @param toolkitData the ToolkitData object containing the data.
     * @param defaultValue the default option value
     * @return the String value
     */
    public static String getCodeListOptionsHTML(ToolkitData toolkitData, String defaultValue) {

        // The resulting option list is limited to product field options and built by SearchManager
        // for this data.
        SearchManager sm = new SearchManager(toolkitData);
        return sm.getOptionListForProduct(defaultValue);

    }

    /**
     * Creates a HTML Version of an option list taking the adapter into account.
     *
     * @param toolkitData the ToolkitData object containing the data.
     * @param defaultOption the default option
     * @param defaultTarget the default target
     * @return the String value
     */
    public static String getCodeListOptionsTargetHTML(ToolkitData toolkitData, String defaultOption, String defaultTarget) {

        SearchManager sm = new SearchManager(toolkitData);
        return sm.getOptionListTargetForWorkItemAssistant(defaultOption, defaultTarget);
    }
}
