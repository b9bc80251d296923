<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<%-- loadEntry: the option list the path is in (optionList[X] or optionList[X].option[Y]), or every list. --%>
<c:set var="path" value="${toolkitData.basePath}"/>
<c:choose>
<c:when test="${fn:contains(path, '[')}">
<c:set var="listPath" value="${fn:contains(path, '.') ? fn:substringBefore(path, '.') : path}" scope="request"/>
<jsp:include page="/toolkit/codelists/listTree.jsp"/>
</c:when>
<c:otherwise><jsp:include page="/toolkit/codelists/editor.jsp"/></c:otherwise>
</c:choose>
