<%@ include file="taglibs.jspf" %>
<%-- One node of the tree (param node = its data path, label): the label (a link loading the node
     into the editor when param entry is set), then its menu and its properties. --%>
<c:set var="n" value="${param.node}"/>
<c:choose><c:when test="${not empty param.entry}"><t:link action="loadEntry" path="${n}" target="editorFrame"><c:out value="${param.label}"/></t:link></c:when>
<c:otherwise><c:out value="${param.label}"/></c:otherwise></c:choose>
<c:if test="${tk:getFieldValue(toolkitData, n += '.@delete', '') == 'true'}">(deleted when saved)</c:if>
[<t:link action="loadMenu" path="${n}" target="menuFrame">menu</t:link>
| <t:link action="loadPalette" path="${n}" type="${tk:getFieldValue(toolkitData, n += '.@type', '')}" target="paletteFrame">properties</t:link>]
