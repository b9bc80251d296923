<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<%@ taglib prefix="t" tagdir="/WEB-INF/tags" %>
<%-- addFieldSet: the new field set (basePath), with its fields and a link back to its view. --%>
<c:set var="elementPath" value="${toolkitData.basePath}" scope="request"/>
<jsp:include page="/toolkit/views/elementForm.jsp"/>
<p><t:link action="loadEntry" path="${fn:substringBefore(toolkitData.basePath, '.')}" target="editorFrame">Back to the view</t:link></p>
