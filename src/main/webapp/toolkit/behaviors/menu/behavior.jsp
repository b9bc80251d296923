<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/toolkit/behaviors/shared/taglibs.jspf" %>
<%-- Menu of one behavior. --%>
<h3>Behavior <c:out value="${tk:getFieldValue(toolkitData, param.path.concat('.@title'), param.path)}"/></h3>
<%@ include file="/toolkit/behaviors/shared/nodeMenu.jspf" %>
<ul>
<li><t:link action="addWhere" path="${param.path}.where.preCondition" target="paletteFrame">Add a precondition</t:link></li>
<li><t:link action="addFor" path="${param.path}.for" target="paletteFrame">Add a for</t:link></li>
<li><t:link action="loadCopyDialog" path="behavior" target="editorFrame">Copy a behavior</t:link></li>
</ul>
