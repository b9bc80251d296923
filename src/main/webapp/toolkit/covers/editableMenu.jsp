<%@ page pageEncoding="UTF-8" %>
<%-- Menu of an editable artifact type (and of property files, which the create form leaves out: they cannot be created empty). --%>
<jsp:include page="/toolkit/shared/createArtifact.jsp"><jsp:param name="types" value="${resourceType}"/></jsp:include>
<jsp:include page="/toolkit/shared/uploadArtifact.jsp"><jsp:param name="types" value="${resourceType}"/></jsp:include>
<jsp:include page="/toolkit/shared/artifactActions.jsp"/>
