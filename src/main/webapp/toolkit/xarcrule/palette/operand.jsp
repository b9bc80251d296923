<%@ include file="../shared/taglibs.jspf" %>
<%-- loadPalette of an operand of the where condition (OPERAND, an OperandData). --%>
<c:set var="op" value="${OPERAND.operandPath}"/>
<h3>Operand of the where condition</h3>
<p><t:link action="loadPalette" path="${fn:substringBefore(op, '.operator') += '.operator'}" target="paletteFrame">The condition</t:link></p>
<c:set var="varOptions" value="${OPERAND.variableReferenceOptionList}"/>
<c:set var="expr" value="${OPERAND.expression}"/>
<c:set var="withFunction" value="true"/>
<%@ include file="../shared/operandValue.jspf" %>
