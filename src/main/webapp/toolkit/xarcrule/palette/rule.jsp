<%@ include file="../shared/taglibs.jspf" %>
<%-- loadPalette of a rule: its properties, and the fields and pages of the product that use it
     (pageData, searched in the saved artifacts by "<library name>.<rule name>"). --%>
<c:set var="r" value="${param.path}"/>
<c:choose>
<c:when test="${fn:startsWith(r, 'rule[') and fn:endsWith(r, ']')}">
<h3>Rule <c:out value="${tk:getFieldValue(toolkitData, r += '.@name', '')}"/></h3>
<t:form action="savePalette" target="status">
<t:field path="${r += '.@name'}" label="Name"/>
<t:field path="${r += '.@title'}" label="Title"/>
<label>Description <textarea name="<c:out value='${r}'/>.description" rows="3" cols="40"><c:out value="${tk:getFieldValue(toolkitData, r += '.description', '')}"/></textarea></label><br/>
</t:form>
<p>Author: <c:out value="${tk:getFieldValue(toolkitData, r += '.@author', '')}"/>; created <c:out value="${tk:getFieldValue(toolkitData, r += '.@dateCreated', '')}"/></p>
<h4>Fields it uses (<c:out value="${pageData.fieldResultsCount}"/>)</h4>
<c:if test="${not empty pageData.fieldErrorMsg}"><p><c:out value="${pageData.fieldErrorMsg}"/></p></c:if>
<table>
<tr><th>Transaction</th><th>Page</th><th>Section</th><th>Field</th><th>File</th></tr>
<c:forEach items="${pageData.fieldResults}" var="hit">
<tr><td><c:out value="${hit.transactionTitle}"/></td><td><c:out value="${hit.pageTitle}"/></td>
<td><c:out value="${hit.pageElementTitle}"/></td><td><c:out value="${hit.fieldElementTitle}"/></td>
<c:url var="open" value="/ToolkitFrontServlet"><c:param name="action" value="init"/><c:param name="product" value="${hit.productId}"/><c:param name="artifactId" value="${hit.artifactId}"/></c:url>
<td><a href="<c:out value='${open}'/>" target="_top"><c:out value="${hit.artifactTitle}"/></a></td></tr>
</c:forEach>
</table>
<h4>Pages that run it (<c:out value="${pageData.pageResultsCount}"/>)</h4>
<c:if test="${not empty pageData.pageErrorMsg}"><p><c:out value="${pageData.pageErrorMsg}"/></p></c:if>
<table>
<tr><th>Transaction</th><th>Page</th><th>File</th></tr>
<c:forEach items="${pageData.pageResults}" var="hit">
<tr><td><c:out value="${hit.transactionTitle}"/></td><td><c:out value="${hit.pageTitle}"/></td>
<c:url var="open" value="/ToolkitFrontServlet"><c:param name="action" value="init"/><c:param name="product" value="${hit.productId}"/><c:param name="artifactId" value="${hit.artifactId}"/></c:url>
<td><a href="<c:out value='${open}'/>" target="_top"><c:out value="${hit.artifactTitle}"/></a></td></tr>
</c:forEach>
</table>
<p>These lists come from the saved files: Save artifact first to see a change here.</p>
</c:when>
<c:otherwise><p>Choose a rule.</p></c:otherwise>
</c:choose>
