<%@ page pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%-- Export every artifact of type param.artifactType (xarcRule or behavior) of product param.productId
     to one Excel workbook (ImportExportCommand.processExcelExport). --%>
<h3>Export to Excel</h3>
<form method="post" action="${pageContext.request.contextPath}/ToolkitFrontServlet">
<input type="hidden" name="action" value="export">
<input type="hidden" name="type" value="exportExcel">
<input type="hidden" name="productId" value="<c:out value="${param.productId}"/>">
<input type="hidden" name="artifactType" value="<c:out value="${param.artifactType}"/>">
<input type="submit" value="Download all <c:out value="${param.artifactType}"/> artifacts as .xlsx">
</form>
