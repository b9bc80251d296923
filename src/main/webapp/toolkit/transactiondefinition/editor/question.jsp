<%@ page contentType="text/html; charset=UTF-8" trimDirectiveWhitespaces="true" %>
<%-- Editor after adding (or copying) a question field: the new field's node. --%>
<jsp:include page="/toolkit/transactiondefinition/shared/added.jsp"/>
