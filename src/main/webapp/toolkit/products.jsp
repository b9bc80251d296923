<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><title>Products</title></head>
<body>
<h1>Products</h1>
<p>Pick a product in the tree, or create or import one here.</p>
<jsp:include page="/toolkit/shared/coverDetails.jsp"/>
<h3>Create a product</h3>
<form method="post" action="${pageContext.request.contextPath}/ToolkitFrontServlet" target="_top">
<input type="hidden" name="action" value="create">
<input type="hidden" name="type" value="createProduct">
<label>Title <input type="text" name="createProduct_title"></label><br>
<label>Description <input type="text" name="createProduct_description"></label><br>
<label>Type (a unique code, for example AUTO) <input type="text" name="createProduct_type"></label><br>
<label>Path (its folder under WEB-INF) <input type="text" name="createProduct_path"></label><br>
<label>Data schema (element name for the property file) <input type="text" name="createProduct_schema"></label><br>
<input type="submit" value="Create">
</form>
<h3>Import a product archive</h3>
<%-- Multipart: the servlet reads action and type from the query string. --%>
<form method="post" enctype="multipart/form-data" target="_top"
  action="${pageContext.request.contextPath}/ToolkitFrontServlet?action=import&amp;type=importProduct">
<label>Archive (.zip) <input type="file" name="importProduct_file"></label>
<input type="submit" value="Import">
</form>
</body>
</html>
