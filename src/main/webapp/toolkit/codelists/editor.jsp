<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="tk" uri="/WEB-INF/toolkit.tld" %>
<%@ taglib prefix="t" tagdir="/WEB-INF/tags" %>
<%-- The option lists of the file, each a link that loads it into the editor. --%>
<h3>Option lists</h3>
<ul>
<c:forEach begin="1" end="${tk:getCount(toolkitData, 'optionList')}" var="i1"><c:set var="i" value="${i1 - 1}"/>
<c:set var="l" value="optionList[${i}]"/>
<li><t:link action="loadEntry" path="${l}" target="editorFrame"><c:out value="${tk:getFieldValue(toolkitData, l += '.@title', '')}"/></t:link>
 (<c:out value="${tk:getFieldValue(toolkitData, l += '.@id', '')}"/>)
 <t:link action="loadMenu" path="${l}" target="menuFrame">menu</t:link>
 <t:link action="loadPalette" path="${l}" target="paletteFrame">properties</t:link></li>
</c:forEach>
</ul>
<c:if test="${tk:getCount(toolkitData, 'optionList') == 0}"><p>No option lists yet: add one from the menu.</p></c:if>
