<%@ include file="../shared/taglibs.jspf" %>
<%-- loadMenu of a rule (path rule[n]), and of any path the other menus do not take. --%>
<c:set var="r" value="${param.path}"/>
<c:if test="${fn:startsWith(r, 'rule[') and fn:endsWith(r, ']')}">
<c:set var="w" value="${r += '.step.selectNodes.where[0]'}"/>
<h3>Rule <c:out value="${tk:getFieldValue(toolkitData, r += '.@name', '')}"/></h3>
<ul>
<li><t:link action="loadEntry" path="${r}" target="editorFrame">Show the rule</t:link></li>
<li><t:link action="loadPalette" path="${r}" target="paletteFrame">Properties and where it is used</t:link></li>
<li><t:link action="addMessage" path="${r += '.action.message'}" target="editorFrame">Add a message</t:link></li>
<li><t:link action="addVariable" path="${r += '.step.selectNodes.variables.variable'}" target="editorFrame">Add a variable</t:link></li>
<c:if test="${tk:getCount(toolkitData, w += '.operator') == 0}">
<li><t:link action="addCondition" path="${w += '.operator'}" target="editorFrame">Add the where condition</t:link></li></c:if>
<li><t:link action="addCustom" path="${w += '.javaclass'}" target="editorFrame">Add a custom condition</t:link></li>
<li><t:link action="copyRule" path="${r}" target="editorFrame">Copy the rule</t:link></li>
<li><t:link action="loadMoveDialog" path="${r}" target="paletteFrame">Move the rule</t:link></li>
</ul>
<c:set var="target" value="${r}"/>
<%@ include file="../shared/deleteForm.jspf" %>
</c:if>
<ul>
<li><t:link action="addRule" path="rule" target="editorFrame">Add a rule</t:link></li>
<li><t:link action="loadEntry" path="rule" target="editorFrame">Show all rules</t:link></li>
</ul>
