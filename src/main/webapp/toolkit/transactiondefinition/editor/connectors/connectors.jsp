<%@ include file="/toolkit/transactiondefinition/shared/taglibs.jspf" %>
<%-- loadEntry of a page's process or display connectors: their connectors and instructions. --%>
<c:choose><c:when test="${showConnectors == false}"><p>This transaction uses connectors of version 3, which this editor does not show.</p></c:when>
<c:otherwise><jsp:include page="/toolkit/transactiondefinition/shared/connectorsTree.jsp"><jsp:param name="connectors" value="${param.path}"/><jsp:param name="side" value="${fn:contains(param.path, 'process') ? 'process' : 'display'}"/></jsp:include></c:otherwise></c:choose>
