<%@ include file="taglibs.jspf" %>
<%-- The node just added (toolkitData.basePath), or the node loaded into the editor (param node). --%>
<c:set var="n" value="${empty param.node ? toolkitData.basePath : param.node}"/>
<c:set var="parts" value="${fn:split(n, '.')}"/>
<c:set var="kind" value="${tk:getFieldValue(toolkitData, n += '.@type', fn:substringBefore(parts[fn:length(parts) - 1], '['))}"/>
<p><c:out value="${empty param.node ? 'Added: ' : ''}"/><jsp:include page="node.jsp"><jsp:param name="node" value="${n}"/><jsp:param name="label" value="${kind} ${tk:getFieldValue(toolkitData, n += '.@label', tk:getFieldValue(toolkitData, n += '.@legend', tk:getFieldValue(toolkitData, n += '.@title', '')))}"/><jsp:param name="entry" value="${param.entry}"/></jsp:include></p>
<c:if test="${empty param.node}"><p>It is kept in the working copy until Save artifact.</p></c:if>
<p><t:link action="loadEntry" path="${parts[0]}" target="editorFrame">Show its page</t:link> | <t:link action="loadEntry" path="page" target="editorFrame">All pages</t:link></p>
