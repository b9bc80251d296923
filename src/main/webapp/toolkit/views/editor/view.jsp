<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%-- addView: the new view (basePath view, currentIndex its index), its fields and its tree. --%>
<c:set var="viewPath" value="${toolkitData.basePath}[${toolkitData.currentIndex}]" scope="request"/>
<c:set var="elementPath" value="${viewPath}" scope="request"/>
<p>View added.</p>
<jsp:include page="/toolkit/views/elementForm.jsp"/>
<jsp:include page="/toolkit/views/viewTree.jsp"/>
