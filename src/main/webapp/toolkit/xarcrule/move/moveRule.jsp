<%@ include file="../shared/taglibs.jspf" %>
<%-- loadMoveDialog of a rule (path rule[n]): place it before or after another rule of the library.
     moveData.ruleLibraryResults lists the saved rules of this library by position ("rule[m]"); the
     move is kept in the working copy (movePath, order) and made by Save artifact. --%>
<c:set var="r" value="${param.path}"/>
<h3>Move rule <c:out value="${tk:getFieldValue(toolkitData, r += '.@name', '')}"/></h3>
<c:choose>
<c:when test="${empty moveData.ruleLibraryResults}"><p>The library has no other saved rule to move it next to.</p></c:when>
<c:otherwise>
<t:form action="saveDialog" target="status" button="Move">
<label>Place it
<c:set var="selName" value="${r += '.@order'}"/><c:set var="selValue" value="${tk:getFieldValue(toolkitData, selName, 'after')}"/><c:set var="selOptions" value="before=before,after=after"/>
<%@ include file="../shared/select.jspf" %></label>
<label>the rule <select name="<c:out value='${r}'/>.@movePath">${moveData.ruleLibraryResults}</select></label>
</t:form>
<p>Rules added since the last Save artifact are not listed.</p>
</c:otherwise>
</c:choose>
