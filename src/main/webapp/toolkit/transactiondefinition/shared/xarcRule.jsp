<%@ include file="taglibs.jspf" %>
<%-- One XARC rule of a connector (param rule = its path, i = its index in xarcListData): the rule
     library and the rule (none = all rules). "Show the rules of" refreshes the rules of another library. --%>
<c:set var="x" value="${param.rule}"/>
<p>XARC rule <c:out value="${param.i + 1}"/>
<c:if test="${tk:getFieldValue(toolkitData, x += '.@delete', '') == 'true'}">(deleted when saved)</c:if></p>
<t:form action="savePalette" target="status">
<label>Rule library <select name="<c:out value='${x}'/>.@ruleLibraryId">${xarcListData.sources[param.i]}</select></label>
<label>Rule <select name="<c:out value='${x}'/>.@ruleId">${xarcListData.targets[param.i]}</select></label>
</t:form>
<t:form action="refreshXarcRulesList" target="rules${param.i}" button="Show the rules of">
<input type="hidden" name="path" value="<c:out value='${x}'/>"/>
<input type="hidden" name="name" value="<c:out value='${x}'/>.@ruleId"/>
<input type="hidden" name="sourceName" value="<c:out value='${x}'/>.@ruleLibraryId"/>
<select name="selectedRuleLibrary">${xarcListData.sources[param.i]}</select></t:form>
<iframe name="rules${param.i}" width="100%" height="70"></iframe>
<jsp:include page="delete.jsp"><jsp:param name="node" value="${x}"/></jsp:include>
