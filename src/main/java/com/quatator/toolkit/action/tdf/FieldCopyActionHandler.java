package com.quatator.toolkit.action.tdf;

import com.quatator.domXML.Aggregate;
import com.quatator.domXML.ElementPathExpression;
import com.quatator.shared.APException;
import com.quatator.toolkit.action.AbstractActionHandler;
import com.quatator.toolkit.data.ToolkitData;
import com.quatator.toolkit.data.ToolkitDataCollection;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * The FieldCopyActionHandler copies a field
 */

public class FieldCopyActionHandler extends AbstractActionHandler {

    /**
     * Child element names whose ids are regenerated on every copy. Adding a name here extends that
     * to another element.
     */
    private static final List<String> COPY_ID_TO_REPLACE = new ArrayList<String>();

    static {
        COPY_ID_TO_REPLACE.add("validation");
        COPY_ID_TO_REPLACE.add("correction");
    }

    /*
     * Process copy action related to tdf field. 
     */
    @Override
    public String process(HttpServletRequest request, ToolkitData toolkitData,
            String artifactType, String path, String action)
            throws APException {
        String nextPage = "";
        if ("saveDialogCopy".equals(action)) {
            ToolkitDataCollection tkData = toolkitData
                    .getToolkitDataCollection();
            String uniqueId = request.getParameter("fieldUniqueId");
            String label = request.getParameter("fieldLabel");
            String id = request.getParameter("fieldId");
            String sourcePath = request.getParameter("sourcePath");
            // Order and move path are posted under parameter names built from the source path, for
            // example "a.b[1].@order".
            String order = request.getParameter(sourcePath + ".@order");
            String movePath = request.getParameter(sourcePath + ".@movePath");
            // 1.Get the path for the copy.
            String parsedPath = parseFieldElementPath(sourcePath);
            String newPath = getPath(toolkitData, parsedPath);
            toolkitData.setBasePath(newPath);
            // The count is taken before the copy is appended, so the current index is the position
            // the copy will take.
            toolkitData.setCurrentIndex(tkData.getCount(parsedPath));
            // 2.Copy existing field (including its dependent nodes) to the new
            // path
            copyExistingField(toolkitData, newPath, sourcePath, uniqueId,
                    label, id, order, movePath);
            // 3.Output to appropriate edit page view
            String type = tkData.getFieldValue(newPath + ".@type", "");
            // The page is named after the copy's type, so the same folder check as elsewhere
            // applies. A rejected type leaves the next page empty.
            if (isPageName(type)) {
                nextPage = "toolkit/transactiondefinition/editor/" + type + ".jsp";
            }
        }

        return nextPage;
    }

    /*
     * A page name must not leave the folder it is resolved in.
     */
    private static boolean isPageName(String type) {
        return type == null || (type.indexOf('/') < 0 && type.indexOf('\\') < 0 && !type.contains(".."));
    }

    /*
     * Copy the selected field. Update the copy with order, move path, id and
     * label attributes. Generate unique ids for validations and corrections.
     */
    private void copyExistingField(final ToolkitData toolkitData,
            final String copyPath, final String sourcePath, final String uniqueId,
            final String label, final String id, final String order,
            final String movePath) {
        final ToolkitDataCollection tkData = toolkitData
                .getToolkitDataCollection();
        final String[] parts = sourcePath.split("\\.");
        // The first two dot-separated segments of the source path are kept, for example "a.b[3].c"
        // gives "a.b[3]". The source path must contain at least one dot.
        final String parsedPath = parts[0] + "." + parts[1];
        final Aggregate fieldToCopy = new Aggregate();
        fieldToCopy.acquireFrom(tkData, sourcePath, null);
        final Aggregate copy = (Aggregate) fieldToCopy.clone();
        final int[] idArray = tkData.normalizeXPathExpressionToIdArray(
                new ElementPathExpression(parsedPath), null);
        // The copy is appended under the same parent as the source. The ids are resolved from that
        // parent path.
        copy.appendTo(tkData, parsedPath, idArray);
        updateField(tkData, sourcePath, copyPath, label, id, uniqueId, order,
                movePath);
    }

    /**
     * Update the new fieldElement copy with order and move path. A message
     * copy gets a generated id; any other copy gets the given label, id and
     * unique id.
     * 
     * @param tkData
     * @param sourcePath
     * @param copyPath
     * @param label
     * @param id
     * @param uniqueId
     * @param order
     * @param movePath
     */
    private void updateField(final ToolkitDataCollection tkData,
            final String sourcePath, final String copyPath, final String label,
            final String id, final String uniqueId, final String order,
            final String movePath) {
        // The type is read from the source, not from the copy.
        String sourceType = tkData.getFieldValue(sourcePath + ".@type", "");
        // set source order to copy
        tkData.setFieldValue(copyPath + ".@order", order);
        tkData.setFieldValue(copyPath + ".@movePath", movePath);
        // message does not take a label or unique id; it only gets a generated id
        if (sourceType.equals("message")) {
            // A message copy keeps no posted label, id or unique id. Its id is generated.
            tkData.setFieldValue(copyPath + ".@id", tkData.generateUID());
        } else {
            tkData.setFieldValue(copyPath + ".@label", label);
            tkData.setFieldValue(copyPath + ".@id", id);
            // apply the edited unique id to the copy
            tkData.setFieldValue(copyPath + ".@uniqueId", uniqueId);
        }
        // Runs for both branches, so every copy gets fresh validation and correction ids.
        updateIdAttributes(copyPath, tkData);
    }

    /*
     * Update (existing) validation and corrections element ids. We generate
     * unique ids so we do not create duplicates inadvertently.
     */
    private void updateIdAttributes(String copyPath, ToolkitDataCollection tkData) {
        for (int i = 0; i < COPY_ID_TO_REPLACE.size(); i++) {
            String elementToCheck = COPY_ID_TO_REPLACE.get(i);
            String elementToCheckPath = copyPath + "." + elementToCheck;
            int count = tkData.getCount(elementToCheckPath);
            // Each indexed child gets its own generated id, so none repeats an id cloned from the
            // source.
            for (int j = 0; j < count; j++) {
                tkData.setFieldValue(elementToCheckPath + ".@id", j, tkData.generateUID());
            }
        }
    }
}
