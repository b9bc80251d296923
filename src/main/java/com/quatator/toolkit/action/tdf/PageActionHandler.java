/*
 * Adds new pages, page elements, join info and columns to the artifact's data tree and returns the
 * editor JSP for the new node. Each add writes at index getCount(path), so the new node follows
 * the existing ones. That index becomes the toolkit data's current index for the editor. The base
 * path is set to the raw path for pages and to getPath's result for the other kinds.
 */
package com.quatator.toolkit.action.tdf;

import com.quatator.shared.APException;
import com.quatator.toolkit.action.AbstractActionHandler;
import com.quatator.toolkit.data.ToolkitData;
import com.quatator.toolkit.data.ToolkitDataCollection;
import com.quatator.toolkit.data.tdf.BeanBuilder;

import javax.servlet.http.HttpServletRequest;

/**
 * This class handles the actions on the page/column/join nodes of the tree.
 */
public class PageActionHandler extends AbstractActionHandler {
   
   @Override
   public String process(HttpServletRequest request, ToolkitData toolkitData, String artifactType, String path, String action) throws APException {
      String nextPage = "";
      // The requested kind of node; addPage and addPageElement branch on it, and it also names the
      // editor JSP for page elements.
      String type = request.getParameter("type");

      if (action.equals("addPage")) {
         toolkitData.setBasePath(path);
         toolkitData.setCurrentIndex(addPage(toolkitData, path, type));
         request.setAttribute("tdfData", BeanBuilder.buildPageDetailsForRequest(artifactType, toolkitData));
         nextPage = "toolkit/transactiondefinition/editor/" + "page/page.jsp";
      }
      else if (action.equals("addPageElement") && isRelativePageName(type)) {
         toolkitData.setBasePath(getPath(toolkitData, path));
         toolkitData.setCurrentIndex(addPageElement(toolkitData, path, type));
         request.setAttribute("tdfData", BeanBuilder.buildPageDetailsForRequest(artifactType, toolkitData));
         nextPage = "toolkit/transactiondefinition/editor/" + type + ".jsp";
      }
      else if (action.equals("addJoin")) {
         toolkitData.setBasePath(getPath(toolkitData, path));
         toolkitData.setCurrentIndex(addJoinInfo(toolkitData, path));
         nextPage = "toolkit/transactiondefinition/editor/" + "joinInfo.jsp";
      }
      else if (action.equals("addColumn")) {
         toolkitData.setBasePath(getPath(toolkitData, path));
         toolkitData.setCurrentIndex(addFieldElement(toolkitData, path, type));
         nextPage = "toolkit/transactiondefinition/editor/" + "column.jsp";
      }
      return nextPage;
   }

   /**
    * Accepts only a non-null name with no leading "/", backslash or colon and no "." or ".."
    * segment, e.g. "roster" and "a/b" pass while "../x" and "/x" fail.
    */
   private boolean isRelativePageName(String name) {
      if (name == null || name.startsWith("/") || name.indexOf('\\') >= 0 || name.indexOf(':') >= 0) {
         return false;
      }
      for (String segment : name.split("/")) {
         if ("..".equals(segment) || ".".equals(segment)) {
            return false;
         }
      }
      return true;
   }

   /**
    * Example: with two pages at path, the new page is written as path[2] and 2 is returned. Import
    * pages get the fixed id "dynamic" and no title; other types get a generated id and a title
    * chosen by type.
    */
   private int addPage(ToolkitData toolkitData, String path, String type) {
      ToolkitDataCollection tkData = toolkitData.getToolkitDataCollection();
      int pageCount = tkData.getCount(path);
      String id = tkData.generateUID();
      if ("importPage".equals(type)) {
         id = "dynamic";
      }
      String defaultTitle = "New Data Entry Page";
      if (type.equals("roster")) {
         defaultTitle = "New Roster Page";
      } else if (type.equals("custom")) {
         defaultTitle = "New Custom Page";
      }
      tkData.setFieldValue(path + "["+ pageCount + "].@id", pageCount, id);
      if (!type.equals("importPage")) {
         tkData.setFieldValue(path + "["+ pageCount + "].@title", pageCount, defaultTitle);   
      }
      tkData.setFieldValue(path + "["+ pageCount + "].@type", pageCount, type);
      // A roster page is created with a nested roster element carrying a default legend.
      if (type.equals("roster")) {
         tkData.setFieldValue(path + "["+ pageCount + "].pageElement.@type", type);
         tkData.setFieldValue(path + "["+ pageCount + "].pageElement.@legend", "New Roster");
      }
      return pageCount;
   }
   
   private int addPageElement(ToolkitData toolkitData, String path, String type) {
      ToolkitDataCollection tkData = toolkitData.getToolkitDataCollection();
      int pageElementCount = tkData.getCount(path);
      String defaultTitle = "New Fieldset";
      if (type.equals("roster")) {
         defaultTitle = "New Roster";
      }
      else if (type.equals("questionnaire")) {
         defaultTitle = "New Questionnaire";
      }
      else if (type.equals("serviceData")) {
         defaultTitle = "New Service Call Data";
      }      
      tkData.setFieldValue(path + "["+ pageElementCount + "].@id", pageElementCount, tkData.generateUID());
      tkData.setFieldValue(path + "["+ pageElementCount + "].@type", pageElementCount, type);
      // Tips elements get no legend; instead they record that they go before a target element.
      if (!type.equals("tips")) {
         tkData.setFieldValue(path + "["+ pageElementCount + "].@legend", pageElementCount, defaultTitle);
      }
      else {
         String movePath = "";
         // With no existing elements the target is named from the first path segment, e.g.
         // "page[1].pageElement" gives "page[1]_pageElement". Otherwise it is the first existing
         // element, "page[1].pageElement[0]".
         if (pageElementCount == 0) {
            String[] pathNodes = path.split("\\Q.\\E");
            movePath = pathNodes[0] + "_pageElement";
         }
         else {
            movePath = path + "[0]";               
         }        
         tkData.setFieldValue(path + ".@order", pageElementCount, "before");         
         tkData.setFieldValue(path + ".@movePath", pageElementCount, movePath);
      }
      return pageElementCount;
   }

   /**
    * Writes only an id for the new join entry, at the next free index, and returns that index.
    */
   private int addJoinInfo(ToolkitData toolkitData, String path) {
      ToolkitDataCollection tkData = toolkitData.getToolkitDataCollection();
      int joinInfoCount = tkData.getCount(path);
      tkData.setFieldValue(path + ".@id", joinInfoCount, tkData.generateUID());
      return joinInfoCount;
   }

}
