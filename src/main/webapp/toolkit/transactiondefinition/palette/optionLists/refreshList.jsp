<%@ include file="/toolkit/transactiondefinition/shared/taglibs.jspf" %>
<%-- refreshList / refreshXarcRulesList: the lists of the chosen source (TARGETLISTDATA). With param
     name (the target's data path) and sourceName, a form saving the source and the chosen list. --%>
<c:choose>
<c:when test="${not empty param.name}"><t:form action="savePalette" target="status">
<c:if test="${not empty param.sourceName}"><input type="hidden" name="<c:out value='${param.sourceName}'/>" value="<c:out value='${param.selectedValue}${param.selectedRuleLibrary}'/>"/></c:if>
<select name="<c:out value='${param.name}'/>">${TARGETLISTDATA}</select></t:form></c:when>
<c:otherwise><select>${TARGETLISTDATA}</select></c:otherwise>
</c:choose>
