<%@ include file="taglibs.jspf" %>
<%-- The pages of the transaction or page library; titles come from tdfData (which leaves out deleted pages). --%>
<h3>Pages</h3>
<c:set var="j" value="0"/>
<ul>
<c:if test="${tk:getCount(toolkitData, 'page') > 0}"><c:forEach begin="0" end="${tk:getCount(toolkitData, 'page') - 1}" var="i">
<c:set var="p" value="page[${i}]"/>
<c:choose>
<c:when test="${tk:getFieldValue(toolkitData, p += '.@delete', '') == 'true'}"><li><jsp:include page="node.jsp"><jsp:param name="node" value="${p}"/><jsp:param name="label" value="${tk:getFieldValue(toolkitData, p += '.@title', p)}"/></jsp:include></li></c:when>
<c:otherwise><c:set var="d" value="${tdfData.pageDetails[j]}"/><c:set var="j" value="${j + 1}"/>
<li><jsp:include page="node.jsp"><jsp:param name="node" value="${p}"/><jsp:param name="label" value="${d.pageTitle} (${d.pageType})"/><jsp:param name="entry" value="1"/></jsp:include></li></c:otherwise>
</c:choose>
</c:forEach></c:if>
</ul>
<c:if test="${tk:getCount(toolkitData, 'page') == 0}"><p>No pages yet: add one from the menu.</p></c:if>
