<%@ include file="../shared/taglibs.jspf" %>
<%-- loadMenu of a variable (path rule[n].step.selectNodes.variables.variable[m], or a part of it). --%>
<c:set var="r" value="${fn:substringBefore(param.path, '.')}"/>
<c:set var="v" value="${fn:contains(param.path, '.expression') ? fn:substringBefore(param.path, '.expression') : param.path}"/>
<h3>Variable <c:out value="${tk:getFieldValue(toolkitData, v += '.@name', '')}"/> of rule <c:out value="${tk:getFieldValue(toolkitData, r += '.@name', '')}"/></h3>
<ul>
<li><t:link action="loadPalette" path="${v}" target="paletteFrame">Edit the variable</t:link></li>
<li><t:link action="addVariable" path="${r += '.step.selectNodes.variables.variable'}" target="editorFrame">Add another variable</t:link></li>
<li><t:link action="loadMenu" path="${r}" target="menuFrame">Menu of the rule</t:link></li>
</ul>
<c:set var="target" value="${v}"/>
<%@ include file="../shared/deleteForm.jspf" %>
