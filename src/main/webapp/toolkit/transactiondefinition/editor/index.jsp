<%@ page contentType="text/html; charset=UTF-8" trimDirectiveWhitespaces="true" %>
<%-- Editor after adding a index section: the new section's node. --%>
<jsp:include page="/toolkit/transactiondefinition/shared/added.jsp"/>
