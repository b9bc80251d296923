<%@ page pageEncoding="UTF-8" %>
<%-- Menu of the PDFs: uploaded and downloaded as they are. --%>
<jsp:include page="/toolkit/shared/uploadArtifact.jsp"><jsp:param name="types" value="pdf"/></jsp:include>
<jsp:include page="/toolkit/shared/artifactActions.jsp"/>
