<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="tk" uri="/WEB-INF/toolkit.tld" %>
<%@ taglib prefix="t" tagdir="/WEB-INF/tags" %>
<%-- The views of the file, each a link that loads its tree into the editor. --%>
<h3>Views</h3>
<ul>
<c:forEach begin="1" end="${tk:getCount(toolkitData, 'view')}" var="i1"><c:set var="i" value="${i1 - 1}"/>
<c:set var="v" value="view[${i}]"/>
<li><t:link action="loadEntry" path="${v}" target="editorFrame"><c:out value="${tk:getFieldValue(toolkitData, v += '.@title', '')}"/></t:link>
 (<c:out value="${tk:getFieldValue(toolkitData, v += '.@id', '')}"/>)
 <t:link action="loadMenu" path="${v}" type="view" target="menuFrame">menu</t:link>
 <t:link action="loadPalette" path="${v}" target="paletteFrame">properties</t:link></li>
</c:forEach>
</ul>
<c:if test="${tk:getCount(toolkitData, 'view') == 0}"><p>No views yet: add one from the menu.</p></c:if>
