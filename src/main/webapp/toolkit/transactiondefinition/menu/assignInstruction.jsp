<%@ page contentType="text/html; charset=UTF-8" trimDirectiveWhitespaces="true" %>
<%-- Menu of a assign instruction: add an execute-when condition, move, delete. --%>
<jsp:include page="/toolkit/transactiondefinition/shared/menu.jsp"><jsp:param name="kind" value="instruction"/></jsp:include>
