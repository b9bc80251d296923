<%@ page contentType="text/html; charset=UTF-8" trimDirectiveWhitespaces="true" %>
<%-- Menu of a page's display connectors: add connectors and instructions. --%>
<jsp:include page="/toolkit/transactiondefinition/shared/menu.jsp"><jsp:param name="kind" value="connectors"/></jsp:include>
