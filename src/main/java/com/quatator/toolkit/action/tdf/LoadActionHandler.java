/*
 * Turns a tree-node path and a load action into the JSP that renders it. Before returning, it puts
 * on the request the data that page needs and points the toolkit data's base path at the node.
 * process dispatches on the action: entry, menu and palette loads go to their own helpers, while
 * option-list, move and copy loads are handled inline. Palette and menu loads share the same path
 * classifiers, tested in the same order. They pick a page from the node's stored "@type", falling
 * back to getPagePath, so one path resolves to matching palette and menu pages.
 */
package com.quatator.toolkit.action.tdf;

import com.quatator.resource.ResourceType;
import com.quatator.shared.APException;
import com.quatator.toolkit.action.AbstractActionHandler;
import com.quatator.toolkit.data.ListBuilder;
import com.quatator.toolkit.data.ToolkitData;
import com.quatator.toolkit.data.ToolkitOptionListProvider;
import com.quatator.toolkit.data.search.BehaviorEntitySearchData;
import com.quatator.toolkit.data.search.PageEntitySearchData;
import com.quatator.toolkit.data.tdf.BeanBuilder;

import javax.servlet.http.HttpServletRequest;

/**
 * Class to process the load actions (entry, menu, palette, option list, move and copy dialogs).
 */
public class LoadActionHandler extends AbstractActionHandler  {

   /**
    * Folder that every menu page name built in handleMenuLoad is appended to.
    */
   private static final String MENU_BASE_PATH = "toolkit/transactiondefinition/menu/";

   @Override
   public String process(HttpServletRequest request, ToolkitData toolkitData, String artifactType, String path, String action) throws APException {
      // Stays empty when the action matches no branch, so an unknown action returns "".
      String nextPage = "";
      if (action.equals("loadEntry")) {
         nextPage = handleEditorLoad(toolkitData, path, artifactType, request, action);
      }
      else if (action.equals("loadMenu")) {
         nextPage = handleMenuLoad(toolkitData, path);
      }
      else if (action.equals("loadPalette")) {
         nextPage = handlePaletteLoad(toolkitData, path, artifactType, request);
      }
      else if (action.equals("loadOptionList")) {
         toolkitData.setBasePath(path);
         request.setAttribute("OPTION_LIST_HTML", ListBuilder.getOptionListHTMLForPath(path, toolkitData));               
         nextPage = "toolkit/transactiondefinition/editor/" + "optionLists.jsp";
      }
      else if (action.equals("loadMoveDialog")) {
         toolkitData.setBasePath(path);
         // The node's stored type selects the move page from the "moveElementPages" option list; a
         // node with no type reads as "".
         String type = toolkitData.getToolkitDataCollection().getFieldValue(path + ".@type", "");
         String moveDialogPage = ToolkitOptionListProvider.getOptionListValue("moveElementPages", type);
         // When the plain type has no entry, the lookup is retried with "Page" appended, e.g.
         // "roster" becomes "rosterPage".
         if (moveDialogPage == null) {
            type = type + "Page";
            moveDialogPage = ToolkitOptionListProvider.getOptionListValue("moveElementPages", type);
         }
         else if (!path.contains(".") && type.equals("roster") ) {
            moveDialogPage = "movePage.jsp";
         }
         String moveType = request.getParameter("moveType");
         request.setAttribute("moveData", BeanBuilder.populateMoveDialogBean(path, toolkitData, moveType));
         nextPage = "toolkit/transactiondefinition/move/" + moveDialogPage;
      }
      else if (action.equals("loadCopyDialog")) {
         // The copy bean is built from the path as given, before the base path is moved to the
         // node resolved from the parsed field-element path.
         request.setAttribute("copyData", BeanBuilder.populateCopyDialogBean(path, toolkitData));
         String parsedPath  = parseFieldElementPath(path);
         toolkitData.setBasePath(getPath(toolkitData, parsedPath));
         nextPage = "toolkit/transactiondefinition/copy/" + "copyFieldElement.jsp";
      }         
      return nextPage;
   }

   /**
    * Puts on the request every list and search bean the palette for this node uses, then picks the
    * palette JSP. The page path is computed from the raw path first; every list builder below is
    * passed the base path, which now equals the given path.
    */
   private String handlePaletteLoad(ToolkitData toolkitData, String path, String artifactType, HttpServletRequest request) {
      String pagePath = getPagePath(toolkitData, path);
      toolkitData.setBasePath(path);    
      // Only the import page palette gets page lists, built with no page library chosen (null).
      if (pagePath.equals( "page/importPage")){
         ListBuilder.populatePageLists(toolkitData.getBasePath(), toolkitData, null, request);
      }
      if (path != null) {
         BehaviorEntitySearchData behaviorData = BeanBuilder.populateBehaviorSearchBean(toolkitData.getBasePath(), toolkitData);
         request.setAttribute("behaviorData", behaviorData);
         PageEntitySearchData pageData = BeanBuilder.populatePageSearchBean(toolkitData.getBasePath(), toolkitData);
         request.setAttribute("pageData", pageData);
         // Field element palettes get view lists keyed by the element's stored "@viewId", or ""
         // when it has none.
         if (path.contains("fieldElement")) {
            String fieldValue = toolkitData.getToolkitDataCollection().getFieldValue(path + ".@viewId", "");
            ListBuilder.populateViewLists(toolkitData.getBasePath(), toolkitData, request, fieldValue);
         }
         if (path.contains("connector[")) {
            ListBuilder.populateConnectorLists(toolkitData.getBasePath(), toolkitData, request);
         }
      }
      // These page paths come straight from the node's type when it is not directly under "page",
      // e.g. a node typed "radio" gives "radio".
      if (pagePath.equals("selectlist") || pagePath.equals("filterlist") || pagePath.equals("radio")){
         ListBuilder.populateValuesOptionLists(toolkitData.getBasePath(), toolkitData, request);
      }
      request.setAttribute("ARTIFACT_TYPE", artifactType);
      
      // Derive the correct main edit panel path based on the node selected
      return derivePalettePath(request, toolkitData, path, pagePath);
   }

   private String derivePalettePath(HttpServletRequest request, ToolkitData toolkitData, String path, String pagePath) {
      String nextPage = ""; 
      if (isConnectorProcessSideAccordion(path)) {
         nextPage = "toolkit/transactiondefinition/palette/" + "processConnectors.jsp";
      }
      else if (isConnectorDisplaySideAccordion(path)) {
         nextPage = "toolkit/transactiondefinition/palette/" + "displayConnectors.jsp";            
      }
      else if (isConnectorPath(path)) {
         String connectorType = toolkitData.getToolkitDataCollection().getFieldValue(path + ".@type", "");
         nextPage = "toolkit/transactiondefinition/palette/" + "connectors/" + connectorType + ".jsp";
      }
      else if (isInstructionPath(path)) {            
         // Instruction palettes also need connector lists, so they are loaded here in addition to
         // any handlePaletteLoad has already loaded.
         ListBuilder.populateConnectorLists(toolkitData.getBasePath(), toolkitData, request);
         String instructionType = toolkitData.getToolkitDataCollection().getFieldValue(path + ".@type", "");
         nextPage = "toolkit/transactiondefinition/palette/" + "connectors/" + instructionType + "Instruction.jsp";
      }
      else if (isFieldHelperPath(path)) {
         String fieldHelperType = toolkitData.getToolkitDataCollection().getFieldValue(path + ".@type", "");
         nextPage = "toolkit/transactiondefinition/palette/" + fieldHelperType + "FieldHelper.jsp";
      }
      else {
         nextPage = "toolkit/transactiondefinition/palette/" + pagePath + ".jsp";
      }
      return nextPage;
   }

   /**
    * Uses the same classification and order as derivePalettePath but resolves under
    * MENU_BASE_PATH, and changes only the base path, putting nothing on the request.
    */
   private String handleMenuLoad(ToolkitData toolkitData, String path) {
      String nextPage = "";
      toolkitData.setBasePath(path);                
      if (isConnectorProcessSideAccordion(path)) {
         nextPage = MENU_BASE_PATH + "processConnectors.jsp";
      }
      else if (isConnectorDisplaySideAccordion(path)) {
         nextPage = MENU_BASE_PATH + "displayConnectors.jsp";            
      }
      else if (isConnectorPath(path)) {
         String connectorType = toolkitData.getToolkitDataCollection().getFieldValue(path + ".@type", "");
         nextPage = MENU_BASE_PATH + connectorType + ".jsp";
      }
      else if (isInstructionPath(path)) {
         String instructionType = toolkitData.getToolkitDataCollection().getFieldValue(path + ".@type", "");
         nextPage = MENU_BASE_PATH + instructionType + "Instruction.jsp";
      }
      else if (isFieldHelperPath(path)) {
         String fieldHelperType = toolkitData.getToolkitDataCollection().getFieldValue(path + ".@type", "");
         nextPage = MENU_BASE_PATH + fieldHelperType + "FieldHelper.jsp";
      }            
      else {
         nextPage = MENU_BASE_PATH + getPagePath(toolkitData, path) + ".jsp";
      }
      return nextPage;
   }

   /**
    * Picks the editor JSP and sets the flags it reads. Paths without a "." use the action name
    * itself, so "loadEntry" resolves to editor/loadEntry.jsp. Other nodes use
    * pageElement/<type>.jsp unless they are a connector accordion header.
    */
   private String handleEditorLoad(ToolkitData toolkitData, String path, String artifactType, HttpServletRequest request, String action) {
      String nextPage = "";
      toolkitData.setBasePath(path);
      
      if (!path.contains(".")) {   // Path is either the root or the behavior branch               
         nextPage = "toolkit/transactiondefinition/editor/" + action + ".jsp";
      }
      else {
         String type = toolkitData.getToolkitDataCollection().getFieldValue(path + ".@type", "");
         if (isConnectorProcessSideAccordion(path) || isConnectorDisplaySideAccordion(path)) {
            nextPage = "toolkit/transactiondefinition/editor/" + "connectors/connectors.jsp";
         }                  
         else {
            nextPage = "toolkit/transactiondefinition/editor/" + "pageElement/" + type + ".jsp";
         }
      }
   
      if (artifactType.equals(ResourceType.TDF.getType())) {
         boolean showConnectors = true;
         // A missing "@connectorVersion" reads as "v4"; only exactly "v3" hides connectors.
         String version = toolkitData.getToolkitDataCollection().getFieldValue("@connectorVersion", "v4");
         if ("v3".equals(version)) {
            showConnectors = false;
         }
         request.setAttribute("showConnectors", showConnectors);
         String pageType = toolkitData.getToolkitDataCollection().getFieldValue(path + ".@type", "");
         // For TDF artifacts showSections is set only on dataEntry and roster nodes and is
         // otherwise left off the request; every other artifact type always gets it.
         if (pageType.equals("dataEntry") || pageType.equals("roster")) {
            request.setAttribute("showSections", true);
         }
      }
      else {
         request.setAttribute("showSections", true);
      }
      // The page details bean is attached on every branch, after the base path was set above.
      request.setAttribute("tdfData", BeanBuilder.buildPageDetailsForRequest(artifactType, toolkitData));
      return nextPage;
   }

   /**
    * Maps a node to a page path relative to a JSP folder. Numeric indices are stripped first, so
    * "page[2].pageElement[0]" becomes "page.pageElement", and its last segment can serve as a
    * type. An untyped child of a roster takes its own node name, as do the types edit, copy,
    * delete and recover; "custom" maps to "page". A node whose unqualified path is exactly "page"
    * is prefixed with "page/", e.g. "page[1]" typed "importPage" gives "page/importPage".
    * Otherwise the result is the type alone, which may be "".
    */
   private String getPagePath(ToolkitData toolkitData, String path) {
      String pagePath = "";
      String type = toolkitData.getToolkitDataCollection().getFieldValue(path + ".@type", "");
      if (path != null) {
         // Only brackets holding digits or nothing are removed; predicates such as
         // "[@type='process']" stay in the unqualified path.
         String unqualifiedPath = path.replaceAll("\\[[0-9]*\\]","");
         
         // read types off the last nodes of the path; a top-level node has no parent to read
         if ("".equals(type) && path.contains(".")) {
            String parentPath = path.substring(0, path.lastIndexOf('.'));
            String parentType = toolkitData.getToolkitDataCollection().getFieldValue(parentPath + ".@type", "");
            if ("roster".equals(parentType)) {
               type = unqualifiedPath.substring(unqualifiedPath.lastIndexOf('.') + 1);
            }
         } else if ("edit".equals(type)
               || "copy".equals(type)
               || "delete".equals(type)
               || "recover".equals(type)) {
            type = unqualifiedPath.substring(unqualifiedPath.lastIndexOf('.') + 1);
         } else if ("custom".equals(type)) {
            type = "page";
         }
         
         // pages live in the "page" folder
         if ("page".equals(unqualifiedPath)) {
            pagePath =  unqualifiedPath + "/";
         }
      }
      pagePath = pagePath + type;
      return pagePath;
   }

   /**
    * An accordion header carries the type predicate but no connector or instruction child, so a
    * path matching this test cannot match isConnectorPath or isInstructionPath.
    */
   private boolean isConnectorProcessSideAccordion(String path) {
      return (path.contains("@type='process'") &&  (!path.contains("].connector[") && !path.contains("].instruction[")) );
   }

   private boolean isConnectorDisplaySideAccordion(String path) {
      return (path.contains("@type='display'") &&  (!path.contains("].connector[") && !path.contains("].instruction[")) );
   }

   private boolean isConnectorPath(String path) {
      return ((path.contains("@type='display'") || path.contains("@type='process'")) && (path.contains("].connector[")));
   }
   private boolean isInstructionPath(String path) {
      return ((path.contains("@type='display'") || path.contains("@type='process'")) && (path.contains("].instruction[")));
   }
   /**
    * Matches a field helper anywhere in the path, whatever accordion predicates it also holds.
    */
   private boolean isFieldHelperPath(String path) {
      return (path.contains(".fieldHelper["));
   }

}
