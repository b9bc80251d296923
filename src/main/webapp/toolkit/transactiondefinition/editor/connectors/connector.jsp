<%@ page contentType="text/html; charset=UTF-8" trimDirectiveWhitespaces="true" %>
<%-- Editor after adding a connector: its node. --%>
<jsp:include page="/toolkit/transactiondefinition/shared/added.jsp"/>
