<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/toolkit/behaviors/shared/taglibs.jspf" %>
<%-- The hot fields of the file (loadEntry with a hotField path): their keys with page titles. --%>
<h3>Hot fields</h3>
<p><t:link action="addHotfield" path="hotField">Add a hot field</t:link></p>
<table>
<tr><th>Transaction</th><th>Page</th><th>Section</th><th>Field</th><th></th></tr>
<c:forEach items="${HOTFIELDKEYS}" var="hotField" varStatus="s">
<c:set var="node" value="hotField[${s.index}]"/>
<tr><td><c:out value="${hotField.transactionId}"/></td><td><c:out value="${hotField.pageId}"/></td>
<td><c:out value="${hotField.pageElementId}"/></td><td><c:out value="${hotField.fieldElementId}"/></td>
<td><t:link action="loadPalette" path="${node}" target="paletteFrame">properties</t:link>, <t:link action="loadMenu" path="${node}" target="menuFrame">menu</t:link></td></tr>
</c:forEach>
</table>
