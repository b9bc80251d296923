<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<%@ taglib prefix="tk" uri="/WEB-INF/toolkit.tld" %>
<%-- loadPalette: the fields of the template or field at the path; for a template, the transaction fields
     that use it (pageData). --%>
<c:set var="elementPath" value="${toolkitData.basePath}" scope="request"/>
<c:if test="${not empty elementPath}">
<jsp:include page="/toolkit/dynamiclists/elementForm.jsp"/>
<c:if test="${not fn:contains(elementPath, '.')}">
<p>A transaction field uses this template through an optionList with reader dynamic, source
<c:out value="${toolkitData.artifact.resource.key}"/> and target <c:out value="${tk:getFieldValue(toolkitData, elementPath += '.@id', '')}"/>.</p>
<jsp:include page="/toolkit/views/fieldsUsing.jsp"/></c:if>
</c:if>
