<%@ page contentType="text/html; charset=UTF-8" trimDirectiveWhitespaces="true" %>
<%-- Palette of a statusChange instruction. --%>
<jsp:include page="/toolkit/transactiondefinition/shared/instruction.jsp"><jsp:param name="attrs" value=",.@status:New status"/></jsp:include>
