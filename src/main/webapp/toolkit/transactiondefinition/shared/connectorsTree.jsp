<%@ include file="taglibs.jspf" %>
<%-- One side of a page's connectors (param connectors, side = process or display) with its connectors and instructions. --%>
<c:set var="s" value="${param.connectors}"/>
<jsp:include page="node.jsp"><jsp:param name="node" value="${s}"/><jsp:param name="label" value="${param.side} connectors"/><jsp:param name="entry" value="1"/></jsp:include>
<ul>
<c:forTokens items="connector,instruction" delims="," var="kind">
<c:if test="${tk:getCount(toolkitData, s += '.' += kind) > 0}"><c:forEach begin="0" end="${tk:getCount(toolkitData, s += '.' += kind) - 1}" var="k">
<c:set var="x" value="${s}.${kind}[${k}]"/>
<li><jsp:include page="node.jsp"><jsp:param name="node" value="${x}"/><jsp:param name="label" value="${kind} ${tk:getFieldValue(toolkitData, x += '.@type', '')} ${tk:getFieldValue(toolkitData, x += '.@title', '')}"/></jsp:include></li>
</c:forEach></c:if>
</c:forTokens>
</ul>
