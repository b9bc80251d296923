<%@ page contentType="text/html; charset=UTF-8" %>
<%-- loadEntry&path=section[n]: the section whose path is the base path. --%>
<jsp:include page="/toolkit/workitemassistant/shared/section.jsp"><jsp:param name="sectionPath" value="${toolkitData.basePath}"/></jsp:include>
