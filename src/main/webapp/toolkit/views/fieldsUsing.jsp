<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%-- The transaction fields found by the search (request attribute pageData) that use the view, option list or
     dynamic list template in view; each opens its transaction's editor. Shared by the palettes of views,
     option lists and dynamic list templates. --%>
<c:if test="${not empty pageData}">
<h3>Fields that use it (<c:out value="${pageData.fieldResultsCount}"/>)</h3>
<c:if test="${not empty pageData.fieldErrorMsg}"><p><c:out value="${pageData.fieldErrorMsg}"/></p></c:if>
<table border="1">
<tr><th>Transaction</th><th>Page</th><th>Section</th><th>Field</th><th>Path</th></tr>
<c:forEach items="${pageData.fieldResults}" var="r">
<c:url var="open" value="/ToolkitFrontServlet"><c:param name="action" value="init"/><c:param name="product" value="${r.productId}"/><c:param name="artifactId" value="${r.artifactId}"/></c:url>
<tr><td><a href="<c:out value='${open}'/>" target="_top"><c:out value="${r.transactionTitle}"/></a></td>
<td><c:out value="${r.pageTitle}"/></td><td><c:out value="${r.pageElementTitle}"/></td>
<td><c:out value="${r.fieldElementTitle}"/></td><td><c:out value="${r.toolkitIdentifyingXpath}"/></td></tr>
</c:forEach>
</table>
</c:if>
