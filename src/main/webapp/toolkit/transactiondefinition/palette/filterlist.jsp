<%@ page contentType="text/html; charset=UTF-8" trimDirectiveWhitespaces="true" %>
<%-- Palette of a filterlist field. --%>
<jsp:include page="/toolkit/transactiondefinition/shared/field.jsp"/>
