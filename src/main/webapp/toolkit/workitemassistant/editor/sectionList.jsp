<%@ page contentType="text/html; charset=UTF-8" %>
<%-- addComments / addFileAttachments / addActiveUsers / copySection: the new section, section[currentIndex]. --%>
<p>Section added. Save the artifact to keep it.</p>
<jsp:include page="/toolkit/workitemassistant/shared/section.jsp"><jsp:param name="sectionPath" value="${toolkitData.basePath}[${toolkitData.currentIndex}]"/></jsp:include>
