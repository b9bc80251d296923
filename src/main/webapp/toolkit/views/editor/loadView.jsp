<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<%-- loadEntry: the tree of the view the path is in (view[X], view[X].fieldSet[Y], ...), or every view for "view". --%>
<c:set var="path" value="${toolkitData.basePath}"/>
<c:choose>
<c:when test="${fn:contains(path, '[')}">
<c:set var="viewPath" value="${fn:contains(path, '.') ? fn:substringBefore(path, '.') : path}" scope="request"/>
<jsp:include page="/toolkit/views/viewTree.jsp"/>
</c:when>
<c:otherwise><jsp:include page="/toolkit/views/editor.jsp"/></c:otherwise>
</c:choose>
