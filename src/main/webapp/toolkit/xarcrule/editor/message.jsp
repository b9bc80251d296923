<%@ include file="../shared/taglibs.jspf" %>
<%-- addMessage: the new message at basePath[currentIndex]. --%>
<c:set var="added" value="${toolkitData.basePath += '[' += toolkitData.currentIndex += ']'}"/>
<%@ include file="partAdded.jspf" %>
