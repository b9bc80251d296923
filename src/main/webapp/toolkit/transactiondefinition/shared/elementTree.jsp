<%@ include file="taglibs.jspf" %>
<%-- A page element (param element) with its fields, their field helpers, and a roster's join. --%>
<c:set var="e" value="${param.element}"/>
<jsp:include page="node.jsp"><jsp:param name="node" value="${e}"/><jsp:param name="label" value="${tk:getFieldValue(toolkitData, e += '.@legend', tk:getFieldValue(toolkitData, e += '.@id', ''))} (${tk:getFieldValue(toolkitData, e += '.@type', '')})"/><jsp:param name="entry" value="1"/></jsp:include>
<ul>
<c:if test="${tk:getCount(toolkitData, e += '.fieldElement') > 0}"><c:forEach begin="0" end="${tk:getCount(toolkitData, e += '.fieldElement') - 1}" var="k">
<c:set var="f" value="${e}.fieldElement[${k}]"/>
<li><jsp:include page="node.jsp"><jsp:param name="node" value="${f}"/><jsp:param name="label" value="${tk:getFieldValue(toolkitData, f += '.@label', tk:getFieldValue(toolkitData, f += '.@id', ''))} (${tk:getFieldValue(toolkitData, f += '.@type', '')})"/></jsp:include>
<c:if test="${tk:getCount(toolkitData, f += '.fieldHelper') > 0}"><ul>
<c:forEach begin="0" end="${tk:getCount(toolkitData, f += '.fieldHelper') - 1}" var="h">
<li><jsp:include page="node.jsp"><jsp:param name="node" value="${f}.fieldHelper[${h}]"/><jsp:param name="label" value="${tk:getFieldValue(toolkitData, f += '.fieldHelper[' += h += '].@type', '')} field helper"/></jsp:include></li>
</c:forEach></ul></c:if></li>
</c:forEach></c:if>
<c:if test="${tk:getCount(toolkitData, e += '.joinInfo') > 0}"><c:forEach begin="0" end="${tk:getCount(toolkitData, e += '.joinInfo') - 1}" var="k">
<li><jsp:include page="node.jsp"><jsp:param name="node" value="${e}.joinInfo[${k}]"/><jsp:param name="label" value="join ${tk:getFieldValue(toolkitData, e += '.joinInfo[' += k += '].@id', '')}"/></jsp:include></li>
</c:forEach></c:if>
</ul>
