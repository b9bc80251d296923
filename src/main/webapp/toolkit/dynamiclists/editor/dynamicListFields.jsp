<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<%@ taglib prefix="t" tagdir="/WEB-INF/tags" %>
<%-- addListField: the new field (basePath dynamicListTemplate[X].field, currentIndex its index). --%>
<c:set var="elementPath" value="${toolkitData.basePath}[${toolkitData.currentIndex}]" scope="request"/>
<p>Field added.</p>
<jsp:include page="/toolkit/dynamiclists/elementForm.jsp"/>
<p><t:link action="loadEntry" path="${fn:substringBefore(toolkitData.basePath, '.')}" target="editorFrame">Back to the template</t:link></p>
