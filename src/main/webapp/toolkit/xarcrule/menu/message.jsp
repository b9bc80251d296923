<%@ include file="../shared/taglibs.jspf" %>
<%-- loadMenu of a message (path rule[n].action.message[m]). --%>
<c:set var="r" value="${fn:substringBefore(param.path, '.')}"/>
<h3>Message of rule <c:out value="${tk:getFieldValue(toolkitData, r += '.@name', '')}"/></h3>
<ul>
<li><t:link action="loadPalette" path="${param.path}" target="paletteFrame">Edit the message</t:link></li>
<li><t:link action="addMessage" path="${r += '.action.message'}" target="editorFrame">Add another message</t:link></li>
<li><t:link action="loadMenu" path="${r}" target="menuFrame">Menu of the rule</t:link></li>
</ul>
<c:set var="target" value="${param.path}"/>
<%@ include file="../shared/deleteForm.jspf" %>
