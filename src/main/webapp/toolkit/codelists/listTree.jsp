<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="tk" uri="/WEB-INF/toolkit.tld" %>
<%@ taglib prefix="t" tagdir="/WEB-INF/tags" %>
<%-- One option list (request attribute listPath, e.g. optionList[0]) and its options; each node opens its
     properties in the palette and its add actions in the menu. --%>
<c:set var="l" value="${requestScope.listPath}"/>
<ul>
<li>Option list <b><c:out value="${tk:getFieldValue(toolkitData, l += '.@title', '')}"/></b>
 (id <c:out value="${tk:getFieldValue(toolkitData, l += '.@id', '')}"/>)
 <t:link action="loadPalette" path="${l}" target="paletteFrame">properties</t:link>
 <t:link action="loadMenu" path="${l}" target="menuFrame">menu</t:link>
<ul>
<c:forEach begin="1" end="${tk:getCount(toolkitData, l += '.option')}" var="o1"><c:set var="o" value="${o1 - 1}"/>
<c:set var="op" value="${l}.option[${o}]"/>
<li><c:out value="${tk:getFieldValue(toolkitData, op += '.@value', '')}"/> =
 "<c:out value="${tk:getFieldValue(toolkitData, op, '')}"/>"
 <t:link action="loadPalette" path="${op}" target="paletteFrame">properties</t:link>
 <t:link action="loadMenu" path="${op}" target="menuFrame">menu</t:link></li>
</c:forEach>
</ul></li>
</ul>
