<%@ page contentType="text/html; charset=UTF-8" trimDirectiveWhitespaces="true" %>
<%-- Settings of a trim correction. --%>
<jsp:include page="/toolkit/transactiondefinition/shared/dialog.jsp"><jsp:param name="kind" value="correction"/><jsp:param name="attrs" value=""/></jsp:include>
