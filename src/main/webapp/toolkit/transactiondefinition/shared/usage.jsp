<%@ include file="taglibs.jspf" %>
<%-- What uses the node of this palette: behaviors and hot fields (behaviorData), transactions
     importing this page library page (pageData). --%>
<c:if test="${not empty behaviorData.behaviorResults or not empty behaviorData.hotFieldResults}">
<h4>Behaviors using it</h4>
<ul><c:forEach items="${behaviorData.behaviorResults}" var="r"><li>behavior <c:out value="${r.title}"/> (<c:out value="${r.keyAsString}"/>)</li></c:forEach>
<c:forEach items="${behaviorData.hotFieldResults}" var="r"><li>hot field <c:out value="${r.keyAsString}"/></li></c:forEach></ul>
</c:if>
<c:if test="${not empty pageData.pageResults}">
<h4>Transactions using this page</h4>
<ul><c:forEach items="${pageData.pageResults}" var="r"><li><c:out value="${r.transactionTitle}"/> (<c:out value="${r.artifactTitle}"/>)</li></c:forEach></ul>
</c:if>
<c:if test="${not empty pageData.pageErrorMsg}"><p><c:out value="${pageData.pageErrorMsg}"/></p></c:if>
