<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/toolkit/behaviors/shared/taglibs.jspf" %>
<%-- A behavior just added (addBehavior) or copied (saveDialogCopy); currentIndex is its index. --%>
<c:set var="node" value="behavior[${toolkitData.currentIndex}]"/>
<h3>Behavior <c:out value="${tk:getFieldValue(toolkitData, node.concat('.@title'), tk:getFieldValue(toolkitData, node.concat('.@id'), node))}"/></h3>
<p>Created <c:out value="${tk:getFieldValue(toolkitData, node.concat('.@dateCreated'), '')}"/> by <c:out value="${tk:getFieldValue(toolkitData, node.concat('.@author'), '')}"/>,
action <c:out value="${tk:getFieldValue(toolkitData, node.concat('.do.@action'), '')}"/>, for <c:out value="${tk:getFieldValue(toolkitData, node.concat('.for'), '')}"/>.</p>
<t:form action="savePalette" target="status">
<t:field path="${node}.@title" label="Title"/>
</t:form>
<p><t:link action="loadPalette" path="${node}" target="paletteFrame">Properties</t:link> | <t:link action="loadMenu" path="${node}" target="menuFrame">Menu</t:link> | <t:link action="loadEntry" path="behavior">All behaviors</t:link></p>
