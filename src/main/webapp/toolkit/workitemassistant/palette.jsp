<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%-- Included by the shell on init: the transactions that use this assistant (pageData, root @workItemAssistantId = this @id). --%>
<h3>Transactions that use this assistant (<c:out value="${empty pageData.pageResultsCount ? 0 : pageData.pageResultsCount}"/>)</h3>
<c:if test="${not empty pageData.pageErrorMsg}"><p><c:out value="${pageData.pageErrorMsg}"/></p></c:if>
<ul>
<c:forEach items="${pageData.pageResults}" var="result">
<c:url var="open" value="/ToolkitFrontServlet"><c:param name="action" value="init"/><c:param name="product" value="${result.productId}"/><c:param name="artifactId" value="${result.artifactId}"/></c:url>
<li><a href="<c:out value='${open}'/>" target="_top"><c:out value="${result.transactionTitle}"/></a> (<c:out value="${result.artifactTitle}"/>)</li>
</c:forEach>
</ul>
