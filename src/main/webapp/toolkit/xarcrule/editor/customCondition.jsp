<%@ include file="../shared/taglibs.jspf" %>
<%-- addCustom: the new custom condition; the command has already narrowed basePath to it. --%>
<c:set var="added" value="${toolkitData.basePath}"/>
<%@ include file="partAdded.jspf" %>
