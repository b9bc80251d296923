<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<%@ taglib prefix="t" tagdir="/WEB-INF/tags" %>
<%-- loadMenu of a view (basePath view[X]): add a field set or a delete field to it, or add another view. --%>
<c:set var="path" value="${toolkitData.basePath}"/>
<c:set var="v" value="${fn:contains(path, '.') ? fn:substringBefore(path, '.') : path}"/>
<h3>Menu</h3>
<c:if test="${fn:contains(v, '[')}">
<ul>
<li><t:link action="addFieldSet" path="${v}.fieldSet" target="editorFrame">Add field set</t:link></li>
<li><t:link action="addDeleteField" path="${v}.deleteField" target="editorFrame">Add delete field</t:link></li>
</ul>
</c:if>
<jsp:include page="/toolkit/views/addView.jsp"/>
