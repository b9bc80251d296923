<%@ include file="../shared/taglibs.jspf" %>
<%-- loadMenu of a custom condition (path …where[0].javaclass[n]). --%>
<c:set var="r" value="${fn:substringBefore(param.path, '.')}"/>
<h3>Custom condition of rule <c:out value="${tk:getFieldValue(toolkitData, r += '.@name', '')}"/></h3>
<ul>
<li><t:link action="loadPalette" path="${param.path}" target="paletteFrame">Edit the custom condition</t:link></li>
<li><t:link action="addCustom" path="${fn:substringBefore(param.path, '.javaclass') += '.javaclass'}" target="editorFrame">Add another custom condition</t:link></li>
<li><t:link action="loadMenu" path="${r}" target="menuFrame">Menu of the rule</t:link></li>
</ul>
<c:set var="target" value="${param.path}"/>
<%@ include file="../shared/deleteForm.jspf" %>
