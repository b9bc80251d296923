<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/toolkit/behaviors/shared/taglibs.jspf" %>
<%-- Menu of one hot field. --%>
<h3>Hot field <c:out value="${tk:getFieldValue(toolkitData, param.path.concat('.@key'), param.path)}"/></h3>
<%@ include file="/toolkit/behaviors/shared/nodeMenu.jspf" %>
<ul>
<li><t:link action="addRefreshList" path="${param.path}.refreshListFieldEvent" target="paletteFrame">Add a list to refresh</t:link></li>
</ul>
