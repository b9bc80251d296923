<%@ include file="../shared/taglibs.jspf" %>
<%-- addCondition: the new where condition (its operator; the operands are set in their palettes) at basePath[currentIndex]. --%>
<c:set var="added" value="${toolkitData.basePath += '[' += toolkitData.currentIndex += ']'}"/>
<%@ include file="partAdded.jspf" %>
