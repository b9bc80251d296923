<%@ page pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%-- Upload one artifact file into product param.productId (ImportExportCommand.processUpload).
     param.types: comma-separated type strings to offer. The servlet reads action and type with
     getParameter, which sees only the query string of a multipart post, so they go in the URL. --%>
<h3>Upload an artifact file</h3>
<p>A file with the same name and type replaces that artifact; otherwise (and always for sfh) a new one is added.</p>
<form method="post" enctype="multipart/form-data" target="_top"
  action="${pageContext.request.contextPath}/ToolkitFrontServlet?action=import&amp;type=importArtifact">
<input type="hidden" name="importArtifact_product" value="<c:out value="${param.productId}"/>">
<label>Type <select name="importArtifact_type">
<c:forTokens items="${param.types}" delims="," var="t"><option value="<c:out value="${t}"/>"><c:out value="${t}"/></option></c:forTokens>
</select></label><br>
<label>Title <input type="text" name="importArtifact_title"></label><br>
<label>Description <input type="text" name="importArtifact_description"></label><br>
<label>File <input type="file" name="importArtifact_file"></label><br>
<input type="submit" value="Upload">
</form>
