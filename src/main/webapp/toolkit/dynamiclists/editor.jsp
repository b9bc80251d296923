<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="tk" uri="/WEB-INF/toolkit.tld" %>
<%@ taglib prefix="t" tagdir="/WEB-INF/tags" %>
<%-- The dynamic list templates of the file, each a link that loads it into the editor. --%>
<h3>Dynamic list templates</h3>
<ul>
<c:forEach begin="1" end="${tk:getCount(toolkitData, 'dynamicListTemplate')}" var="i1"><c:set var="i" value="${i1 - 1}"/>
<c:set var="d" value="dynamicListTemplate[${i}]"/>
<li><t:link action="loadEntry" path="${d}" target="editorFrame"><c:out value="${tk:getFieldValue(toolkitData, d += '.@title', '')}"/></t:link>
 (<c:out value="${tk:getFieldValue(toolkitData, d += '.@id', '')}"/>)
 <t:link action="loadMenu" path="${d}" target="menuFrame">menu</t:link>
 <t:link action="loadPalette" path="${d}" target="paletteFrame">properties</t:link></li>
</c:forEach>
</ul>
<c:if test="${tk:getCount(toolkitData, 'dynamicListTemplate') == 0}"><p>No templates yet: add one from the menu.</p></c:if>
