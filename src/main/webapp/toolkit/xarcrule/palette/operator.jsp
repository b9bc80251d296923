<%@ include file="../shared/taglibs.jspf" %>
<%-- loadPalette of the where condition; basePath is the where (the path cut before .operator). --%>
<c:set var="where" value="${toolkitData.basePath}"/>
<h3>Where condition</h3>
<t:form action="savePalette" target="status">
<label>Test
<c:set var="selName" value="${where += '.operator.@type'}"/><c:set var="selValue" value="${tk:getFieldValue(toolkitData, selName, '')}"/><c:set var="selOptions" value="${whereOperators}"/>
<%@ include file="../shared/select.jspf" %></label><br/>
</t:form>
<ul>
<c:forEach begin="0" end="1" var="i">
<c:set var="vp" value="${where += '.operator.operand[' += i += ']'}"/>
<li><t:link action="loadPalette" path="${vp}" target="paletteFrame">Operand <c:out value="${i + 1}"/></t:link>: <%@ include file="../shared/operandText.jspf" %></li>
</c:forEach>
</ul>
