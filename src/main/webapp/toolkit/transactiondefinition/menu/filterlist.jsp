<%@ page contentType="text/html; charset=UTF-8" trimDirectiveWhitespaces="true" %>
<%-- Menu of a filterlist field: add field helpers, copy, move, delete. --%>
<jsp:include page="/toolkit/transactiondefinition/shared/menu.jsp"><jsp:param name="kind" value="fieldElement"/></jsp:include>
