<%@ page contentType="text/html; charset=UTF-8" trimDirectiveWhitespaces="true" %>
<%-- Palette of a updateServiceData instruction. --%>
<jsp:include page="/toolkit/transactiondefinition/shared/instruction.jsp"><jsp:param name="attrs" value=",.@service:Service,.@field:Field,.@value:Value"/></jsp:include>
