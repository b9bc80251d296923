<%@ include file="/toolkit/transactiondefinition/shared/taglibs.jspf" %>
<%-- loadEntry of a page (path page[i]): its tree; of the root (path page): the list of pages. --%>
<c:choose>
<c:when test="${fn:contains(param.path, '[')}"><jsp:include page="/toolkit/transactiondefinition/shared/pageTree.jsp"><jsp:param name="page" value="${param.path}"/></jsp:include></c:when>
<c:otherwise><jsp:include page="/toolkit/transactiondefinition/shared/pages.jsp"/></c:otherwise>
</c:choose>
