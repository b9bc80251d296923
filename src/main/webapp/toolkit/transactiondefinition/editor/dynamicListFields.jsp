<%@ include file="/toolkit/transactiondefinition/shared/taglibs.jspf" %>
<%-- addListField (basePath = the list's field path, or the element holding them): the fields passed
     to a dynamic list, one more empty to fill in. --%>
<c:set var="b" value="${toolkitData.basePath}"/>
<c:if test="${fn:substring(b, fn:length(b) - 1, fn:length(b)) == ']'}"><c:set var="b" value="${b}.field"/></c:if>
<h3>Dynamic list fields</h3>
<t:form action="savePalette" target="status">
<c:forEach begin="0" end="${tk:getCount(toolkitData, b)}" var="i">
<t:field path="${b}[${i}]" label="Field ${i + 1}"/>
</c:forEach>
</t:form>
