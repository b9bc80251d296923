<%@ include file="taglibs.jspf" %>
<%-- A field's validation or correction (toolkitData.basePath; param kind validation|correction,
     list = the tk list of its types): after it is added, its type and a link to its settings. --%>
<c:set var="b" value="${toolkitData.basePath}"/>
<c:set var="type" value="${tk:getFieldValue(toolkitData, b += '.@type', '')}"/>
<h3>New <c:out value="${param.kind}"/>: <c:out value="${tk:getOptionListDisplayText(param.list, type, type)}"/></h3>
<t:form action="savePalette" target="status"><label>Type <select name="<c:out value='${b}'/>.@type">${tk:getOptionsHTML(toolkitData, param.list, b += '.@type', '')}</select></label></t:form>
<p><t:link action="load${param.kind == 'validation' ? 'Validation' : 'Correction'}Dialog" path="${b}" type="${type}" target="_self">Settings</t:link>
| <t:link action="loadPalette" path="${fn:substringBefore(b, '.' += param.kind += '[')}" target="_self">Back to the field</t:link></p>
