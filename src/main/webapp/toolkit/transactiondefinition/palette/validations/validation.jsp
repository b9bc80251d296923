<%@ page contentType="text/html; charset=UTF-8" trimDirectiveWhitespaces="true" %>
<%-- After addValidation: the new validation of a field. --%>
<jsp:include page="/toolkit/transactiondefinition/shared/check.jsp"><jsp:param name="kind" value="validation"/><jsp:param name="list" value="behaviorValidation"/></jsp:include>
