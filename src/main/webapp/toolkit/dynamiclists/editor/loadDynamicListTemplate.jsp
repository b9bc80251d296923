<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<%-- loadEntry: the template the path is in (dynamicListTemplate[X] or ...field[Y]), or every template. --%>
<c:set var="path" value="${toolkitData.basePath}"/>
<c:choose>
<c:when test="${fn:contains(path, '[')}">
<c:set var="templatePath" value="${fn:contains(path, '.') ? fn:substringBefore(path, '.') : path}" scope="request"/>
<jsp:include page="/toolkit/dynamiclists/templateTree.jsp"/>
</c:when>
<c:otherwise><jsp:include page="/toolkit/dynamiclists/editor.jsp"/></c:otherwise>
</c:choose>
