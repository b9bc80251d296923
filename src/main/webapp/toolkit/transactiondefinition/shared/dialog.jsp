<%@ include file="taglibs.jspf" %>
<%-- The settings dialog of a validation or correction (toolkitData.basePath, TYPE; param kind,
     attrs = "suffix:Label" pairs) saved with saveDialog. --%>
<c:set var="b" value="${toolkitData.basePath}"/>
<h3><c:out value="${TYPE} ${param.kind}"/></h3>
<c:choose><c:when test="${empty param.attrs}"><p>This <c:out value="${param.kind}"/> has no settings.</p></c:when>
<c:otherwise><jsp:include page="attrs.jsp"><jsp:param name="base" value="${b}"/><jsp:param name="attrs" value="${param.attrs}"/><jsp:param name="save" value="saveDialog"/></jsp:include></c:otherwise></c:choose>
<p><t:link action="loadPalette" path="${fn:substringBefore(b, '.' += param.kind += '[')}" target="_self">Back to the field</t:link></p>
