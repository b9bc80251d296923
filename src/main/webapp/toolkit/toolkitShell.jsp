<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="t" tagdir="/WEB-INF/tags" %>
<!DOCTYPE html>
<html>
<head><title><c:out value="${toolkitData.artifact.title}"/></title></head>
<body>
<p><a href="${pageContext.request.contextPath}/Toolkit" target="_top">Start page</a>
 | <t:link action="init" target="_top">Reload</t:link></p>
<h2><c:out value="${toolkitData.artifact.title}"/></h2>
<c:forEach items="${toolkitData.messages}" var="message"><p><c:out value="${message}"/></p></c:forEach>
<c:set var="type" value="${toolkitData.artifact.resourceType.type}"/>
<%-- A property file has no XML working copy to save: it is renamed or deleted only. --%>
<c:if test="${type != 'propertyFile'}"><t:form action="saveArtifact" target="status" button="Save artifact"></t:form></c:if>
<t:form action="saveArtifactTitle" target="status" button="Rename">
<label>Title <input type="text" name="productDatabase.${param.artifactId}.title" value="<c:out value='${toolkitData.artifact.title}'/>"/></label>
<label>Description <input type="text" name="productDatabase.${param.artifactId}.description" value="<c:out value='${toolkitData.artifact.description}'/>"/></label>
</t:form>
<c:if test="${type == 'view' or type == 'optionList' or type == 'dynamicListTemplate' or type == 'behavior' or type == 'xarcRule'}">
<t:form action="loadSearch" target="editorFrame" button="Search"><input type="hidden" name="path" value="<c:out value='${toolkitData.basePath}'/>"/></t:form>
</c:if>
<t:form action="saveArtifact" target="status" button="Delete artifact"><input type="hidden" name="${param.artifactId}.@delete" value="true"/></t:form>
<iframe name="status" width="100%" height="60"></iframe>
<table width="100%">
<tr>
<td valign="top" width="25%"><c:if test="${not empty menu}"><jsp:include page="${menu}"/></c:if>
<iframe name="menuFrame" width="100%" height="400"></iframe></td>
<td valign="top" width="40%"><c:if test="${not empty editor}"><jsp:include page="${editor}"/></c:if>
<iframe name="editorFrame" width="100%" height="600"></iframe></td>
<td valign="top"><c:if test="${not empty palette}"><jsp:include page="${palette}"/></c:if>
<iframe name="paletteFrame" width="100%" height="600"></iframe></td>
</tr>
</table>
</body>
</html>
