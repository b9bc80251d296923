<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="tk" uri="/WEB-INF/toolkit.tld" %>
<%@ taglib prefix="t" tagdir="/WEB-INF/tags" %>
<%-- One dynamic list template (request attribute templatePath, e.g. dynamicListTemplate[0]) and its fields;
     each node opens its properties in the palette and its add actions in the menu. --%>
<c:set var="d" value="${requestScope.templatePath}"/>
<ul>
<li>Template <b><c:out value="${tk:getFieldValue(toolkitData, d += '.@title', '')}"/></b>
 (id <c:out value="${tk:getFieldValue(toolkitData, d += '.@id', '')}"/>,
 group id <c:out value="${tk:getFieldValue(toolkitData, d += '.groupId', '')}"/>,
 return field id <c:out value="${tk:getFieldValue(toolkitData, d += '.returnValueId', '')}"/>)
 <t:link action="loadPalette" path="${d}" target="paletteFrame">properties</t:link>
 <t:link action="loadMenu" path="${d}" target="menuFrame">menu</t:link>
<ul>
<c:forEach begin="1" end="${tk:getCount(toolkitData, d += '.field')}" var="f1"><c:set var="f" value="${f1 - 1}"/>
<c:set var="fp" value="${d}.field[${f}]"/>
<li>Field <c:out value="${tk:getFieldValue(toolkitData, fp += '.@type', '')}"/>
 "<c:out value="${tk:getFieldValue(toolkitData, fp, '')}"/>"
 <t:link action="loadPalette" path="${fp}" target="paletteFrame">properties</t:link>
 <t:link action="loadMenu" path="${fp}" target="menuFrame">menu</t:link></li>
</c:forEach>
</ul></li>
</ul>
