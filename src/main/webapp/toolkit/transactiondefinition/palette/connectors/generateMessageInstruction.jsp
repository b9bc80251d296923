<%@ page contentType="text/html; charset=UTF-8" trimDirectiveWhitespaces="true" %>
<%-- Palette of a generateMessage instruction. --%>
<jsp:include page="/toolkit/transactiondefinition/shared/instruction.jsp"><jsp:param name="attrs" value=",.@message:Message,.@severity:Severity"/></jsp:include>
