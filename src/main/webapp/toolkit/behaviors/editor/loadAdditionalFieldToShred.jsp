<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/toolkit/behaviors/shared/taglibs.jspf" %>
<%-- The additional fields to shred (loadEntry with an additionalFieldToShred path), their names editable. --%>
<h3>Additional fields to shred</h3>
<p><t:link action="addAdditionalFieldToShred" path="additionalFieldToShred">Add a field to shred</t:link></p>
<t:form action="savePalette" target="status">
<table>
<tr><th>Field name</th><th>Author</th><th>Created</th><th></th></tr>
<c:forEach begin="1" end="${tk:getCount(toolkitData, 'additionalFieldToShred')}" var="n">
<c:set var="node" value="additionalFieldToShred[${n - 1}]"/>
<tr><td><input type="text" name="<c:out value='${node}'/>.@name" value="<c:out value="${tk:getFieldValue(toolkitData, node.concat('.@name'), '')}"/>"/></td>
<td><c:out value="${tk:getFieldValue(toolkitData, node.concat('.@author'), '')}"/></td>
<td><c:out value="${tk:getFieldValue(toolkitData, node.concat('.@dateCreated'), '')}"/></td>
<td><label><input type="checkbox" name="<c:out value='${node}'/>.@delete" value="true"/> Delete</label><input type="hidden" name="<c:out value='${node}'/>.@delete" value=""/>
 <t:link action="loadPalette" path="${node}" target="paletteFrame">properties</t:link></td></tr>
</c:forEach>
</table>
</t:form>
