<%@ page contentType="text/html; charset=UTF-8" trimDirectiveWhitespaces="true" %>
<%-- Palette of a text field. --%>
<jsp:include page="/toolkit/transactiondefinition/shared/field.jsp"><jsp:param name="extra" value=".@size:Size,.@maxLength:Maximum length"/></jsp:include>
