<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/toolkit/behaviors/shared/taglibs.jspf" %>
<%-- Menu of one additional field to shred. --%>
<h3>Field to shred <c:out value="${tk:getFieldValue(toolkitData, param.path.concat('.@name'), param.path)}"/></h3>
<%@ include file="/toolkit/behaviors/shared/nodeMenu.jspf" %>
