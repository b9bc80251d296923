<%@ page contentType="text/html; charset=UTF-8" trimDirectiveWhitespaces="true" %>
<%-- Palette of a file field. --%>
<jsp:include page="/toolkit/transactiondefinition/shared/field.jsp"><jsp:param name="extra" value=".@accept:Accepted file types"/></jsp:include>
