<%@ include file="/toolkit/transactiondefinition/shared/taglibs.jspf" %>
<%-- After adding an option list to a field (or a behavior's property) (basePath = the new list, currentIndex its index, listData). --%>
<h3>New option list</h3>
<jsp:include page="/toolkit/transactiondefinition/shared/optionList.jsp"><jsp:param name="list" value="${toolkitData.basePath}"/><jsp:param name="i" value="${toolkitData.currentIndex}"/></jsp:include>
<c:choose><c:when test="${artifactType == 'behavior'}"><p><t:link action="editProperty" path="${fn:substringBefore(toolkitData.basePath, '.optionList[')}" target="_parent">Back</t:link></p></c:when>
<c:otherwise><p><t:link action="loadPalette" path="${fn:substringBefore(toolkitData.basePath, '.optionList[')}" target="_self">Back</t:link></p></c:otherwise></c:choose>
