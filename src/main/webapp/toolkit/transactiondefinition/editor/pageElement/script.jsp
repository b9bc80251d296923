<%@ page contentType="text/html; charset=UTF-8" trimDirectiveWhitespaces="true" %>
<%-- The tree of a script section (loadEntry of its path). --%>
<jsp:include page="/toolkit/transactiondefinition/shared/elementTree.jsp"><jsp:param name="element" value="${param.path}"/></jsp:include>
