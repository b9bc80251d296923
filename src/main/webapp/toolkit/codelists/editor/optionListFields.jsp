<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<%@ taglib prefix="t" tagdir="/WEB-INF/tags" %>
<%-- addOption: the new option (basePath optionList[X].option, currentIndex its index). --%>
<c:set var="elementPath" value="${toolkitData.basePath}[${toolkitData.currentIndex}]" scope="request"/>
<p>Option added.</p>
<jsp:include page="/toolkit/codelists/elementForm.jsp"/>
<p><t:link action="loadEntry" path="${fn:substringBefore(toolkitData.basePath, '.')}" target="editorFrame">Back to the option list</t:link></p>
