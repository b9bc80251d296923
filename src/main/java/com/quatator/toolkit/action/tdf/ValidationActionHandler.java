/*
 * Creates validations and opens their edit dialogs for a TDF artifact, moving the base path to the
 * validation so the palette JSPs edit it. The dialog JSP is looked up by the validation's type in
 * the "validationJSP" option list.
 */
package com.quatator.toolkit.action.tdf;

import com.quatator.shared.APException;
import com.quatator.toolkit.action.AbstractActionHandler;
import com.quatator.toolkit.data.ToolkitData;
import com.quatator.toolkit.data.ToolkitDataCollection;
import com.quatator.toolkit.data.ToolkitOptionListProvider;

import javax.servlet.http.HttpServletRequest;

/**
 * Process the validation add, edit and load actions for a tdf artifact
 */
public class ValidationActionHandler extends AbstractActionHandler {

   @Override
   public String process(HttpServletRequest request, ToolkitData toolkitData, String artifactType, String path, String action) throws APException {
      String nextPage = "";
      ToolkitDataCollection tkData = toolkitData.getToolkitDataCollection();
      if (action.equals("addValidation")) {
         int validationCount = tkData.getCount(path);         
         String type = request.getParameter("type");
         // The new validation goes at the next free index: with three existing, it is written at
         // path[3], with only its type set.
         String indexedPath = path + "[" + Integer.toString(validationCount) + "]";
         toolkitData.getToolkitDataCollection().setFieldValue(indexedPath + ".@type", type);
         toolkitData.setBasePath(indexedPath);
         nextPage = "toolkit/transactiondefinition/palette/validations/validation.jsp";               
     }
      else if (action.equals("loadValidationDialog")) {
         toolkitData.setBasePath(path);         
         // A new dialog takes its type from the request, while editValidation below reads the type
         // already stored on the node, or "" when absent.
         String type = request.getParameter("type");
         request.setAttribute("TYPE", type);
         String pageName = ToolkitOptionListProvider.getOptionListValue("validationJSP", type);
         nextPage = "toolkit/transactiondefinition/palette/validations/" + pageName;      
      }
      else if (action.equals("editValidation")) {
         toolkitData.setBasePath(path);
         String type = tkData.getFieldValue(path + ".@type", "");
         request.setAttribute("TYPE", type);
         String pageName = ToolkitOptionListProvider.getOptionListValue("validationJSP", type);
         nextPage = "toolkit/transactiondefinition/palette/validations/" + pageName;
          
      }
      return nextPage;
   }

}
