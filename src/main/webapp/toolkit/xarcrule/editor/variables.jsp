<%@ include file="../shared/taglibs.jspf" %>
<%-- addVariable: the new variable at basePath[currentIndex]. --%>
<c:set var="added" value="${toolkitData.basePath += '[' += toolkitData.currentIndex += ']'}"/>
<%@ include file="partAdded.jspf" %>
