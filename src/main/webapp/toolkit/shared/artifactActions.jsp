<%@ page pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%-- Export (download) or delete one artifact of product param.productId. The artifact id comes
     prefilled from an artifact's "cover" link in the tree. --%>
<h3>Export an artifact</h3>
<form method="post" action="${pageContext.request.contextPath}/ToolkitFrontServlet">
<input type="hidden" name="action" value="export">
<input type="hidden" name="type" value="exportArtifact">
<input type="hidden" name="productId" value="<c:out value="${param.productId}"/>">
<label>Artifact ID <input type="text" name="artifactId" value="<c:out value="${param.artifactId}"/>"></label>
<input type="submit" value="Download">
</form>
<h3>Delete an artifact</h3>
<form method="post" action="${pageContext.request.contextPath}/ToolkitFrontServlet">
<input type="hidden" name="action" value="delete">
<input type="hidden" name="type" value="deleteArtifact">
<input type="hidden" name="productId" value="<c:out value="${param.productId}"/>">
<label>Artifact ID <input type="text" name="artifactId" value="<c:out value="${param.artifactId}"/>"></label>
<input type="submit" value="Delete">
</form>
<p>The page stays blank after a delete; <a href="${pageContext.request.contextPath}/Toolkit?action=startup" target="_top">reload the start page</a> to see the tree change.</p>
