<%@ page pageEncoding="UTF-8" %>
<%@ include file="/toolkit/behaviors/shared/taglibs.jspf" %>
<%-- Shell editor of a behavior file: the tree of its behaviors, hot fields and additional fields to
     shred; a node opens its properties (palette) and its menu. --%>
<h3><t:link action="loadEntry" path="behavior" target="editorFrame">Behaviors</t:link></h3>
<ul>
<c:forEach begin="1" end="${tk:getCount(toolkitData, 'behavior')}" var="n">
<c:set var="node" value="behavior[${n - 1}]"/>
<li><t:link action="loadPalette" path="${node}" target="paletteFrame"><c:out value="${tk:getFieldValue(toolkitData, node.concat('.@title'), tk:getFieldValue(toolkitData, node.concat('.@id'), node))}"/></t:link>
 (<t:link action="loadMenu" path="${node}" target="menuFrame">menu</t:link>)</li>
</c:forEach>
</ul>
<h3><t:link action="loadEntry" path="hotField" target="editorFrame">Hot fields</t:link></h3>
<ul>
<c:forEach begin="1" end="${tk:getCount(toolkitData, 'hotField')}" var="n">
<c:set var="node" value="hotField[${n - 1}]"/>
<li><t:link action="loadPalette" path="${node}" target="paletteFrame"><c:out value="${tk:getFieldValue(toolkitData, node.concat('.@key'), node)}"/></t:link>
 (<t:link action="loadMenu" path="${node}" target="menuFrame">menu</t:link>)</li>
</c:forEach>
</ul>
<h3><t:link action="loadEntry" path="additionalFieldToShred" target="editorFrame">Additional fields to shred</t:link></h3>
<ul>
<c:forEach begin="1" end="${tk:getCount(toolkitData, 'additionalFieldToShred')}" var="n">
<c:set var="node" value="additionalFieldToShred[${n - 1}]"/>
<li><t:link action="loadPalette" path="${node}" target="paletteFrame"><c:out value="${tk:getFieldValue(toolkitData, node.concat('.@name'), node)}"/></t:link>
 (<t:link action="loadMenu" path="${node}" target="menuFrame">menu</t:link>)</li>
</c:forEach>
</ul>
