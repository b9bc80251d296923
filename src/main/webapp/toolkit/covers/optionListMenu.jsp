<%@ page pageEncoding="UTF-8" %>
<%-- Menu of the option list group, which also holds the dynamic list templates. --%>
<jsp:include page="/toolkit/shared/createArtifact.jsp"><jsp:param name="types" value="optionList,dynamicListTemplate"/></jsp:include>
<jsp:include page="/toolkit/shared/uploadArtifact.jsp"><jsp:param name="types" value="optionList,dynamicListTemplate"/></jsp:include>
<jsp:include page="/toolkit/shared/artifactActions.jsp"/>
