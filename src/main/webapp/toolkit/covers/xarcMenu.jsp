<%@ page pageEncoding="UTF-8" %>
<%-- Menu of the XARC rule group, which also holds the XARC references. --%>
<jsp:include page="/toolkit/shared/createArtifact.jsp"><jsp:param name="types" value="xarcRule"/></jsp:include>
<jsp:include page="/toolkit/shared/uploadArtifact.jsp"><jsp:param name="types" value="xarcRule,xarcReference"/></jsp:include>
<jsp:include page="/toolkit/shared/artifactActions.jsp"/>
<jsp:include page="/toolkit/shared/exportExcel.jsp"><jsp:param name="artifactType" value="xarcRule"/></jsp:include>
