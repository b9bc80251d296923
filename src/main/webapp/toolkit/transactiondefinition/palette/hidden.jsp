<%@ page contentType="text/html; charset=UTF-8" trimDirectiveWhitespaces="true" %>
<%-- Palette of a hidden field. --%>
<jsp:include page="/toolkit/transactiondefinition/shared/field.jsp"><jsp:param name="extra" value=".@value:Value"/></jsp:include>
