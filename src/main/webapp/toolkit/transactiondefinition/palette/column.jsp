<%@ include file="/toolkit/transactiondefinition/shared/taglibs.jspf" %>
<%-- Palette of a roster column: label, id, and an optional substring of the value (@function = fn:substring(start,end)). --%>
<c:set var="b" value="${toolkitData.basePath}"/>
<c:set var="fun" value="${tk:getFieldValue(toolkitData, b += '.@function', '')}"/>
<h3>Column</h3>
<t:form action="savePalette" target="status">
<t:field path="${b}.@label" label="Label"/>
<t:field path="${b}.@id" label="ID"/>
<label>Function <select name="<c:out value='${b}'/>.@function"><option value="">none</option>
<option value="fn:substring"${fn:startsWith(fun, 'fn:substring') ? ' selected' : ''}>substring</option></select></label>
<label>from <input type="text" name="<c:out value='${b}'/>.substr_start" value="<c:out value='${tk:getStringStartEndPosition(fun, "start")}'/>"/></label>
<label>to <input type="text" name="<c:out value='${b}'/>.substr_end" value="<c:out value='${tk:getStringStartEndPosition(fun, "end")}'/>"/></label>
</t:form>
<jsp:include page="/toolkit/transactiondefinition/shared/usage.jsp"/>
