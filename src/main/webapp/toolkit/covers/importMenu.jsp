<%@ page pageEncoding="UTF-8" %>
<%-- Menu of a type the toolkit does not edit: upload, download and delete only. --%>
<jsp:include page="/toolkit/shared/uploadArtifact.jsp"><jsp:param name="types" value="${resourceType}"/></jsp:include>
<jsp:include page="/toolkit/shared/artifactActions.jsp"/>
