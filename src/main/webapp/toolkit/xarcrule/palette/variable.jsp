<%@ include file="../shared/taglibs.jspf" %>
<%-- loadPalette of a variable (OPERAND, an OperandData over the variable), or of a part of its expression. --%>
<c:choose>
<c:when test="${fn:endsWith(param.path, '.expressionOperator')}">
<c:set var="exprOperator" value="${param.path}"/>
<%@ include file="../shared/expressionOperator.jspf" %>
</c:when>
<c:otherwise>
<c:set var="op" value="${OPERAND.operandPath}"/>
<c:set var="varOptions" value="${OPERAND.variableReferenceOptionList}"/>
<c:choose>
<c:when test="${fn:contains(op, '.expression')}"><%-- an operand of the variable's expression --%>
<h3>Operand of an expression</h3>
<p><t:link action="loadPalette" path="${fn:substringBefore(op, '.expression')}" target="paletteFrame">The variable</t:link></p>
<c:set var="expr" value=""/><c:set var="withFunction" value="false"/>
</c:when>
<c:otherwise>
<h3>Variable</h3>
<t:form action="savePalette" target="status">
<t:field path="${op += '.@name'}" label="Name"/>
<label>Scope
<c:set var="selName" value="${op += '.@scope'}"/><c:set var="selValue" value="${tk:getFieldValue(toolkitData, selName, 'LOCAL')}"/><c:set var="selOptions" value="${scopes}"/>
<%@ include file="../shared/select.jspf" %></label>
</t:form>
<c:set var="expr" value="${OPERAND.expression}"/><c:set var="withFunction" value="true"/>
</c:otherwise>
</c:choose>
<%@ include file="../shared/operandValue.jspf" %>
</c:otherwise>
</c:choose>
