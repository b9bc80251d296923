<%@ page contentType="text/html; charset=UTF-8" trimDirectiveWhitespaces="true" %>
<%-- Palette of a selectlist field. --%>
<jsp:include page="/toolkit/transactiondefinition/shared/field.jsp"/>
