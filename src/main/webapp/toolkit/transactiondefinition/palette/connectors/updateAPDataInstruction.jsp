<%@ page contentType="text/html; charset=UTF-8" trimDirectiveWhitespaces="true" %>
<%-- Palette of a updateAPData instruction. --%>
<jsp:include page="/toolkit/transactiondefinition/shared/instruction.jsp"><jsp:param name="attrs" value=",.@field:Field,.@value:Value"/></jsp:include>
