<%@ page contentType="text/html; charset=UTF-8" trimDirectiveWhitespaces="true" %>
<%-- Settings of a custom validation. --%>
<jsp:include page="/toolkit/transactiondefinition/shared/dialog.jsp"><jsp:param name="kind" value="validation"/><jsp:param name="attrs" value=".@class:Class,.@message:Message"/></jsp:include>
