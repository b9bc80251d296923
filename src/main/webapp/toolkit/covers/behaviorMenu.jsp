<%@ page pageEncoding="UTF-8" %>
<%-- Menu of the behaviors. --%>
<jsp:include page="/toolkit/shared/createArtifact.jsp"><jsp:param name="types" value="behavior"/></jsp:include>
<jsp:include page="/toolkit/shared/uploadArtifact.jsp"><jsp:param name="types" value="behavior"/></jsp:include>
<jsp:include page="/toolkit/shared/artifactActions.jsp"/>
<jsp:include page="/toolkit/shared/exportExcel.jsp"><jsp:param name="artifactType" value="behavior"/></jsp:include>
