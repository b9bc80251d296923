package com.quatator.toolkit.action.behavior;

import com.quatator.domXML.Aggregate;
import com.quatator.domXML.ElementPathExpression;
import com.quatator.shared.APException;
import com.quatator.toolkit.action.AbstractActionHandler;
import com.quatator.toolkit.data.ToolkitData;
import com.quatator.toolkit.data.ToolkitDataCollection;
import com.quatator.utils.APDate;

import javax.servlet.http.HttpServletRequest;

/**
 * Handles the "saveDialogCopy" action mapping.
 * 
 */
public class BehaviorCopyActionHandler extends AbstractActionHandler {

    /**
     * Executes the behavior copy action.
     * @param request HttpServletRequest
     * @param toolkitData ToolkitData
     * @param artifactType the behavior type
     * @param path the path
     * @param action the mapping of the action
     * @return the jsp to be forwarded
     * @throws APException if there are any errors
     */
    @Override
    public String process(HttpServletRequest request, ToolkitData toolkitData, String artifactType, String path, String action)
        throws APException {
        String nextPage = "";
        // Any other action leaves the data unchanged and returns "".
        if ("saveDialogCopy".equals(action)) {
            ToolkitDataCollection tkData = toolkitData.getToolkitDataCollection();
            String author = lookupAuthor(request);
            String title = request.getParameter("title");
            String sourcePath = request.getParameter("sourcePath");
            // The slot name is taken from the count before the copy is appended, so it names the
            // index the appended copy occupies; the current index is set to that same count.
            String newPath = getPath(toolkitData, artifactType);
            toolkitData.setBasePath(newPath);
            toolkitData.setCurrentIndex(tkData.getCount(artifactType));

            this.copyExistingBehavior(toolkitData, artifactType, newPath, sourcePath, title, author);
            nextPage = "toolkit/behaviors/editor/behavior.jsp";
        }
        return nextPage;
    }

    /**
     * Copies an existing behavior.
     * @param toolkitData ToolkitData
     * @param artifactType the behavior type
     * @param copyPath the new path to copy
     * @param sourcePath the old path
     * @param title the title
     * @param author the author of the copy
     */
    private void copyExistingBehavior(ToolkitData toolkitData, String artifactType, String copyPath, String sourcePath, String title, String author) {
        ToolkitDataCollection tkData = toolkitData.getToolkitDataCollection();
        Aggregate fieldToCopy = new Aggregate();
        fieldToCopy.acquireFrom (tkData, sourcePath, null);
        Aggregate copy = (Aggregate)fieldToCopy.clone();
        int [] idArray = tkData.normalizeXPathExpressionToIdArray(new ElementPathExpression(artifactType), null);
        copy.appendTo(tkData, "", idArray);

        // This overwrites the copied date, id, title and author. Without it the copy would keep
        // the source's id.
        updateBehavior(tkData, copyPath, title, author);
    }

    /**
     * Updates a copied behavior.
     * @param tkData ToolkitDataCollection
     * @param copyPath the path to the copy
     * @param title the title
     * @param author the author
     */
    private void updateBehavior(ToolkitDataCollection tkData, String copyPath, String title, String author) {
        APDate today = new APDate();
        tkData.setFieldValue(copyPath + ".@dateCreated", today.getStringDate(2));
        // A fresh UID keeps the copy's id distinct from the source's.
        tkData.setFieldValue(copyPath + ".@id", tkData.generateUID());
        tkData.setFieldValue(copyPath + ".@title", title);
        tkData.setFieldValue(copyPath + ".@author", author);
    }

}
