<%@ page contentType="text/html; charset=UTF-8" trimDirectiveWhitespaces="true" %>
<%-- A message field loaded into the editor (loadEntry of its path). --%>
<jsp:include page="/toolkit/transactiondefinition/shared/added.jsp"><jsp:param name="node" value="${param.path}"/></jsp:include>
