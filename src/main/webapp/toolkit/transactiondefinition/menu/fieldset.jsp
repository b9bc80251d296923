<%@ page contentType="text/html; charset=UTF-8" trimDirectiveWhitespaces="true" %>
<%-- Menu of a fieldset section: add fields, move, delete. --%>
<jsp:include page="/toolkit/transactiondefinition/shared/menu.jsp"><jsp:param name="kind" value="element"/></jsp:include>
