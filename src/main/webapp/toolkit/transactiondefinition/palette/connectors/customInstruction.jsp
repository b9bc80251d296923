<%@ page contentType="text/html; charset=UTF-8" trimDirectiveWhitespaces="true" %>
<%-- Palette of a custom instruction. --%>
<jsp:include page="/toolkit/transactiondefinition/shared/instruction.jsp"><jsp:param name="attrs" value=",.@class:Class"/></jsp:include>
