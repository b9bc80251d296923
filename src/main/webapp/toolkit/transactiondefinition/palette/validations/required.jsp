<%@ page contentType="text/html; charset=UTF-8" trimDirectiveWhitespaces="true" %>
<%-- Settings of a required validation. --%>
<jsp:include page="/toolkit/transactiondefinition/shared/dialog.jsp"><jsp:param name="kind" value="validation"/><jsp:param name="attrs" value=".@message:Message"/></jsp:include>
