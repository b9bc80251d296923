<%@ include file="/toolkit/transactiondefinition/shared/taglibs.jspf" %>
<%-- After adding an option list to a field (or a behavior's property) (basePath = the new list, currentIndex its index, listData). --%>
<h3>New option list</h3>
<jsp:include page="/toolkit/transactiondefinition/shared/optionList.jsp"><jsp:param name="list" value="${toolkitData.basePath}"/><jsp:param name="i" value="${toolkitData.currentIndex}"/></jsp:include>
<%-- Back to the field's palette, or for a behavior to its property's page (the frame holding this one). --%>
<c:set var="behavior" value="${artifactType == 'behavior'}"/>
<p><t:link action="${behavior ? 'editProperty' : 'loadPalette'}" path="${fn:substringBefore(toolkitData.basePath, '.optionList[')}" target="${behavior ? '_parent' : '_self'}">Back</t:link></p>
