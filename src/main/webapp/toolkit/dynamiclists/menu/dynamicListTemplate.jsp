<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<%@ taglib prefix="t" tagdir="/WEB-INF/tags" %>
<%-- loadMenu of a template or field: add a field to its template, or add another template. --%>
<c:set var="path" value="${toolkitData.basePath}"/>
<c:set var="d" value="${fn:contains(path, '.') ? fn:substringBefore(path, '.') : path}"/>
<h3>Menu</h3>
<ul>
<c:if test="${fn:contains(d, '[')}"><li><t:link action="addListField" path="${d}.field" target="editorFrame">Add field</t:link></li></c:if>
<li><t:link action="addDynamicList" target="editorFrame">Add dynamic list template</t:link></li>
</ul>
