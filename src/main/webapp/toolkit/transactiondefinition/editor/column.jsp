<%@ page contentType="text/html; charset=UTF-8" trimDirectiveWhitespaces="true" %>
<%-- Editor after adding a column to a roster: the column's node. --%>
<jsp:include page="/toolkit/transactiondefinition/shared/added.jsp"/>
