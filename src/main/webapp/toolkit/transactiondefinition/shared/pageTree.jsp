<%@ include file="taglibs.jspf" %>
<%-- The tree of one page (param page): its sections (page elements) with their fields, and its
     process and display connectors. --%>
<c:set var="p" value="${param.page}"/>
<c:set var="title" value="${tk:getFieldValue(toolkitData, p += '.@title', tk:getFieldValue(toolkitData, p += '.@id', p))}"/>
<c:if test="${tk:getFieldValue(toolkitData, p += '.@type', '') == 'importPage' and not empty tdfData}">
<%-- An imported page shows its library page's title: tdfData lists the pages that are not deleted. --%>
<c:set var="index" value="${fn:substringBefore(fn:substringAfter(p, '['), ']') + 0}"/><c:set var="skip" value="0"/>
<c:forEach begin="0" end="${index}" var="k"><c:if test="${tk:getFieldValue(toolkitData, 'page[' += k += '].@delete', '') == 'true'}"><c:set var="skip" value="${skip + 1}"/></c:if></c:forEach>
<c:set var="title" value="${tdfData.pageDetails[index - skip].pageTitle}"/>
</c:if>
<h3><jsp:include page="node.jsp"><jsp:param name="node" value="${p}"/><jsp:param name="label" value="${title} (${tk:getFieldValue(toolkitData, p += '.@type', '')})"/></jsp:include></h3>
<c:if test="${showSections}">
<h4>Sections</h4>
<ul>
<c:if test="${tk:getCount(toolkitData, p += '.pageElement') > 0}"><c:forEach begin="0" end="${tk:getCount(toolkitData, p += '.pageElement') - 1}" var="i">
<li><jsp:include page="elementTree.jsp"><jsp:param name="element" value="${p}.pageElement[${i}]"/></jsp:include></li>
</c:forEach></c:if>
</ul>
</c:if>
<c:if test="${showConnectors}">
<h4>Connectors</h4>
<ul>
<c:forTokens items="process,display" delims="," var="side">
<li><jsp:include page="connectorsTree.jsp"><jsp:param name="connectors" value="${p}.connectors[@type='${side}']"/><jsp:param name="side" value="${side}"/></jsp:include></li>
</c:forTokens>
</ul>
</c:if>
