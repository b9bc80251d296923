<%@ page contentType="text/html; charset=UTF-8" trimDirectiveWhitespaces="true" %>
<%-- Palette of a date field. --%>
<jsp:include page="/toolkit/transactiondefinition/shared/field.jsp"><jsp:param name="extra" value=".formatMask:Format mask"/></jsp:include>
