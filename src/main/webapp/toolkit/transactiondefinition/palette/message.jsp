<%@ page contentType="text/html; charset=UTF-8" trimDirectiveWhitespaces="true" %>
<%-- Palette of a message field. --%>
<jsp:include page="/toolkit/transactiondefinition/shared/field.jsp"><jsp:param name="text" value="Message"/></jsp:include>
