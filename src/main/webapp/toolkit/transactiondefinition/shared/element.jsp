<%@ include file="taglibs.jspf" %>
<%-- The palette of a page, section, connector, instruction, helper or join (toolkitData.basePath):
     param heading, attrs ("suffix:Label" pairs saved with savePalette), and what uses it. --%>
<c:set var="b" value="${toolkitData.basePath}"/>
<h3><c:out value="${param.heading} ${tk:getFieldValue(toolkitData, b += '.@type', '')}"/></h3>
<jsp:include page="attrs.jsp"><jsp:param name="base" value="${b}"/><jsp:param name="attrs" value="${param.attrs}"/></jsp:include>
<jsp:include page="usage.jsp"/>
