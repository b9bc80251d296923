<%@ page contentType="text/html; charset=UTF-8" trimDirectiveWhitespaces="true" %>
<%-- Editor after adding a datePicker field helper: its node. --%>
<jsp:include page="/toolkit/transactiondefinition/shared/added.jsp"/>
