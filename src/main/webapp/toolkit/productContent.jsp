<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><title>Product</title></head>
<body>
<jsp:include page="/toolkit/shared/coverDetails.jsp"/>
<p>Product ID: <c:out value="${param.productId}"/></p>
<jsp:include page="/toolkit/shared/createArtifact.jsp">
<jsp:param name="types" value="tdf,pageLibrary,optionList,dynamicListTemplate,view,behavior,xarcRule,workItemAssistant,acordWorkItemMap"/>
</jsp:include>
<h3>Copy this product</h3>
<form method="post" action="${pageContext.request.contextPath}/ToolkitFrontServlet" target="_top">
<input type="hidden" name="action" value="create">
<input type="hidden" name="type" value="copyProduct">
<input type="hidden" name="product" value="<c:out value="${param.productId}"/>">
<label>Title <input type="text" name="copyProduct_title"></label><br>
<label>Description <input type="text" name="copyProduct_description"></label><br>
<label>New ID (the copy's type and its folder under WEB-INF) <input type="text" name="copyProduct_ID"></label><br>
<input type="submit" value="Copy">
</form>
<h3>Export this product</h3>
<form method="post" action="${pageContext.request.contextPath}/ToolkitFrontServlet">
<input type="hidden" name="action" value="export">
<input type="hidden" name="type" value="exportProduct">
<input type="hidden" name="productId" value="<c:out value="${param.productId}"/>">
<input type="submit" value="Download as .zip">
</form>
<h3>Delete this product</h3>
<form method="post" action="${pageContext.request.contextPath}/ToolkitFrontServlet">
<input type="hidden" name="action" value="delete">
<input type="hidden" name="type" value="deleteProduct">
<input type="hidden" name="productId" value="<c:out value="${param.productId}"/>">
<input type="submit" value="Delete">
</form>
<p>The page stays blank after a delete; <a href="${pageContext.request.contextPath}/Toolkit?action=startup" target="_top">reload the start page</a> to see the tree change.</p>
</body>
</html>
