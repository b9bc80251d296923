<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/toolkit/behaviors/shared/taglibs.jspf" %>
<%-- A hot field just added (addHotfield): HOTFIELDKEY is its key. --%>
<c:set var="node" value="${toolkitData.basePath}"/>
<h3>Hot field <c:out value="${HOTFIELDKEY.key}"/></h3>
<p>Created <c:out value="${tk:getFieldValue(toolkitData, node.concat('.@dateCreated'), '')}"/> by <c:out value="${tk:getFieldValue(toolkitData, node.concat('.@author'), '')}"/>.
Choose its transaction, page, section and field in its properties.</p>
<p><t:link action="loadPalette" path="${node}" target="paletteFrame">Properties</t:link> | <t:link action="loadMenu" path="${node}" target="menuFrame">Menu</t:link> | <t:link action="loadEntry" path="hotField">All hot fields</t:link></p>
