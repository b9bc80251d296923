<%@ page contentType="text/html; charset=UTF-8" trimDirectiveWhitespaces="true" %>
<%-- Editor after adding an instruction: its node. --%>
<jsp:include page="/toolkit/transactiondefinition/shared/added.jsp"/>
