<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="tk" uri="/WEB-INF/toolkit.tld" %>
<%@ taglib prefix="t" tagdir="/WEB-INF/tags" %>
<%-- The tree of one view (request attribute viewPath, e.g. view[0]): its field sets, their fields and its
     delete fields. Each node opens its properties in the palette and its add actions in the menu. --%>
<c:set var="v" value="${requestScope.viewPath}"/>
<ul>
<li>View <b><c:out value="${tk:getFieldValue(toolkitData, v += '.@title', '')}"/></b>
 (id <c:out value="${tk:getFieldValue(toolkitData, v += '.@id', '')}"/>,
 type <c:out value="${tk:getFieldValue(toolkitData, v += '.@type', '')}"/>,
 class <c:out value="${tk:getFieldValue(toolkitData, v += '.@class', '')}"/>)
 <t:link action="loadPalette" path="${v}" target="paletteFrame">properties</t:link>
 <t:link action="loadMenu" path="${v}" type="view" target="menuFrame">menu</t:link>
<ul>
<c:forEach begin="1" end="${tk:getCount(toolkitData, v += '.fieldSet')}" var="s1"><c:set var="s" value="${s1 - 1}"/>
<c:set var="fs" value="${v}.fieldSet[${s}]"/>
<li>Field set <c:out value="${s + 1}"/>, search id
 <c:out value="${tk:getFieldValue(toolkitData, fs += '.@searchId', '')}"/>
 <t:link action="loadPalette" path="${fs}" target="paletteFrame">properties</t:link>
 <t:link action="loadMenu" path="${fs}" type="fieldSet" target="menuFrame">menu</t:link>
<ul>
<c:forEach begin="1" end="${tk:getCount(toolkitData, fs += '.field')}" var="f1"><c:set var="f" value="${f1 - 1}"/>
<c:set var="fp" value="${fs}.field[${f}]"/>
<li>Field <c:out value="${tk:getFieldValue(toolkitData, fp += '.@type', '')}"/>
 "<c:out value="${tk:getFieldValue(toolkitData, fp, '')}"/>"
 <t:link action="loadPalette" path="${fp}" target="paletteFrame">properties</t:link>
 <t:link action="loadMenu" path="${fp}" type="field" target="menuFrame">menu</t:link></li>
</c:forEach>
</ul></li>
</c:forEach>
<c:forEach begin="1" end="${tk:getCount(toolkitData, v += '.deleteField')}" var="d1"><c:set var="d" value="${d1 - 1}"/>
<c:set var="dp" value="${v}.deleteField[${d}]"/>
<li>Delete field "<c:out value="${tk:getFieldValue(toolkitData, dp, '')}"/>"
 <t:link action="loadPalette" path="${dp}" target="paletteFrame">properties</t:link></li>
</c:forEach>
</ul></li>
</ul>
