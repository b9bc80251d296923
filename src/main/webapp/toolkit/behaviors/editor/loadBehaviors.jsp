<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/toolkit/behaviors/shared/taglibs.jspf" %>
<%-- The behaviors of the file (loadEntry with a behavior path). --%>
<h3>Behaviors</h3>
<p><t:link action="addBehavior" path="behavior">Add a behavior</t:link> | <t:link action="loadCopyDialog" path="behavior">Copy a behavior</t:link></p>
<table>
<tr><th>Title</th><th>Action</th><th>Author</th><th>Created</th><th></th></tr>
<c:forEach begin="1" end="${tk:getCount(toolkitData, 'behavior')}" var="n">
<c:set var="node" value="behavior[${n - 1}]"/>
<tr><td><t:link action="loadPalette" path="${node}" target="paletteFrame"><c:out value="${tk:getFieldValue(toolkitData, node.concat('.@title'), tk:getFieldValue(toolkitData, node.concat('.@id'), node))}"/></t:link></td>
<td><c:out value="${tk:getFieldValue(toolkitData, node.concat('.do.@action'), '')}"/></td>
<td><c:out value="${tk:getFieldValue(toolkitData, node.concat('.@author'), '')}"/></td>
<td><c:out value="${tk:getFieldValue(toolkitData, node.concat('.@dateCreated'), '')}"/></td>
<td><t:link action="loadMenu" path="${node}" target="menuFrame">menu</t:link><c:if test="${tk:getFieldValue(toolkitData, node.concat('.@delete'), '') == 'true'}"> (deleted at the next save)</c:if></td></tr>
</c:forEach>
</table>
