<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%-- addDynamicList: the new template (basePath dynamicListTemplate, currentIndex its index) with its first field. --%>
<c:set var="templatePath" value="${toolkitData.basePath}[${toolkitData.currentIndex}]" scope="request"/>
<c:set var="elementPath" value="${templatePath}" scope="request"/>
<p>Dynamic list template added: give it an ID, a title, its group and return field IDs and its fields.</p>
<jsp:include page="/toolkit/dynamiclists/elementForm.jsp"/>
<jsp:include page="/toolkit/dynamiclists/templateTree.jsp"/>
