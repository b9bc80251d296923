<%@ page pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%-- Create an empty artifact (CreateCommand.createArtifact) in product param.productId.
     param.types: comma-separated type strings to offer; only those CreateCommand can create are kept
     (the keys of ToolkitConstants.collectionNameMap). --%>
<c:forTokens items="${param.types}" delims="," var="t">
<c:if test="${t == 'tdf' or t == 'pageLibrary' or t == 'optionList' or t == 'dynamicListTemplate' or t == 'view'
    or t == 'behavior' or t == 'xarcRule' or t == 'workItemAssistant' or t == 'acordWorkItemMap'}">
<c:set var="creatable" value="${creatable}${t},"/>
<c:if test="${t == 'tdf' or t == 'pageLibrary' or t == 'workItemAssistant'}"><c:set var="needsId" value="true"/></c:if>
<c:if test="${t == 'tdf' or t == 'pageLibrary'}"><c:set var="needsTarget" value="true"/></c:if>
<c:if test="${t == 'tdf'}"><c:set var="needsTransactionType" value="true"/></c:if>
<c:if test="${t == 'xarcRule'}"><c:set var="needsName" value="true"/></c:if>
</c:if>
</c:forTokens>
<c:if test="${not empty creatable}">
<h3>Create an artifact</h3>
<form method="post" action="${pageContext.request.contextPath}/ToolkitFrontServlet" target="_top">
<input type="hidden" name="action" value="create">
<input type="hidden" name="createArtifact_product" value="<c:out value="${param.productId}"/>">
<label>Type <select name="createArtifact_type">
<c:forTokens items="${creatable}" delims="," var="t"><option value="<c:out value="${t}"/>"><c:out value="${t}"/></option></c:forTokens>
</select></label><br>
<label>Title <input type="text" name="createArtifact_title"></label><br>
<label>Description <input type="text" name="createArtifact_description"></label><br>
<label>File name (for example rules.xml) <input type="text" name="createArtifact_fileName"></label><br>
<c:if test="${needsId}"><label>ID (tdf, pageLibrary, workItemAssistant) <input type="text" name="createArtifact_id"></label><br></c:if>
<c:if test="${needsTarget}"><label>Target (tdf, pageLibrary) <input type="text" name="createArtifact_target"></label><br></c:if>
<c:if test="${needsTransactionType}"><label>Transaction type (tdf) <input type="text" name="transaction_type"></label><br></c:if>
<c:if test="${needsName}"><label>Name (xarcRule; also its Excel sheet name) <input type="text" name="createArtifact_name"></label><br></c:if>
<input type="submit" value="Create">
</form>
</c:if>
