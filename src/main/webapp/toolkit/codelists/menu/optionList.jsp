<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<%@ taglib prefix="t" tagdir="/WEB-INF/tags" %>
<%-- loadMenu of an option list or option: add an option to its list, or add another list. --%>
<c:set var="path" value="${toolkitData.basePath}"/>
<c:set var="l" value="${fn:contains(path, '.') ? fn:substringBefore(path, '.') : path}"/>
<h3>Menu</h3>
<ul>
<c:if test="${fn:contains(l, '[')}"><li><t:link action="addOption" path="${l}.option" target="editorFrame">Add option</t:link></li></c:if>
<li><t:link action="addOptionList" target="editorFrame">Add option list</t:link></li>
</ul>
