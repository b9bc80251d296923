<%@ page contentType="text/html; charset=UTF-8" trimDirectiveWhitespaces="true" %>
<%-- Editor after adding a join to a roster: the join's node. --%>
<jsp:include page="/toolkit/transactiondefinition/shared/added.jsp"/>
