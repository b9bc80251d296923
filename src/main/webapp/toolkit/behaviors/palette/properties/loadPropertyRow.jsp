<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/toolkit/behaviors/shared/taglibs.jspf" %>
<%-- An altered property edited (editProperty): propertyJSP names the page of its kind, in this folder. --%>
<c:choose>
<c:when test="${not empty propertyJSP}"><jsp:include page="${propertyJSP}"/></c:when>
<c:otherwise><p>This property has no page of its own.</p></c:otherwise>
</c:choose>
