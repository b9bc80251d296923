<%@ include file="../shared/taglibs.jspf" %>
<%-- loadMenu of an operand of the where condition; conditionData.conditionPath is the where (…where[0]). --%>
<c:set var="where" value="${conditionData.conditionPath}"/>
<c:set var="r" value="${fn:substringBefore(param.path, '.')}"/>
<h3>Operand of the where condition of rule <c:out value="${tk:getFieldValue(toolkitData, r += '.@name', '')}"/></h3>
<ul>
<li><t:link action="loadPalette" path="${param.path}" target="paletteFrame">Edit the operand</t:link></li>
<li><t:link action="loadPalette" path="${where += '.operator'}" target="paletteFrame">Edit the condition</t:link></li>
<li><t:link action="addCustom" path="${where += '.javaclass'}" target="editorFrame">Add a custom condition</t:link></li>
<li><t:link action="loadMenu" path="${r}" target="menuFrame">Menu of the rule</t:link></li>
</ul>
<c:set var="target" value="${param.path}"/>
<%@ include file="../shared/deleteForm.jspf" %>
