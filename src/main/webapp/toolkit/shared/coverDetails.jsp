<%@ page pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%-- What CoversCommand put in the request; shared by the three cover pages. --%>
<c:if test="${not empty title}">
<h2>Product: <c:out value="${title}"/></h2>
<p>Description: <c:out value="${description}"/><br>
Type: <c:out value="${productType}"/><br>
Version: <c:out value="${version}"/></p>
</c:if>
<c:if test="${not empty artifactTitle}">
<h3><c:out value="${artifactTitle}"/> (<c:out value="${resourceType}"/>)</h3>
<c:if test="${not empty artifactCount}"><p>Artifacts of this type: <c:out value="${artifactCount}"/></p></c:if>
</c:if>
<c:if test="${not empty editor}"><jsp:include page="${editor}"/></c:if>
<c:if test="${not empty menu}"><jsp:include page="${menu}"/></c:if>
