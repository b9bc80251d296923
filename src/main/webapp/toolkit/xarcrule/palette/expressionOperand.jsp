<%@ include file="../shared/taglibs.jspf" %>
<%-- loadPalette of an expression of a where operand: its operator (path …expressionOperator), or one
     of its two operands (…expressionOperand[n]), which takes a constant, a period or a field. --%>
<c:choose>
<c:when test="${fn:endsWith(param.path, '.expressionOperator')}">
<c:set var="exprOperator" value="${param.path}"/>
<%@ include file="../shared/expressionOperator.jspf" %>
</c:when>
<c:otherwise>
<c:set var="op" value="${param.path}"/>
<h3>Operand of an expression</h3>
<p><t:link action="loadPalette" path="${fn:substringBefore(op, '.expression')}" target="paletteFrame">The operand it belongs to</t:link></p>
<c:set var="varOptions" value=""/><c:set var="expr" value=""/><c:set var="withFunction" value="false"/>
<%@ include file="../shared/operandValue.jspf" %>
</c:otherwise>
</c:choose>
