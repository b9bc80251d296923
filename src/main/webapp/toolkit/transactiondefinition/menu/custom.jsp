<%@ page contentType="text/html; charset=UTF-8" trimDirectiveWhitespaces="true" %>
<%-- Menu of a custom connector: add an XARC rule, move, delete. --%>
<jsp:include page="/toolkit/transactiondefinition/shared/menu.jsp"><jsp:param name="kind" value="connector"/></jsp:include>
