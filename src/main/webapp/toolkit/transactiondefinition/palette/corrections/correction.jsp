<%@ page contentType="text/html; charset=UTF-8" trimDirectiveWhitespaces="true" %>
<%-- After addCorrection: the new correction of a field. --%>
<jsp:include page="/toolkit/transactiondefinition/shared/check.jsp"><jsp:param name="kind" value="correction"/><jsp:param name="list" value="correctionTypes"/></jsp:include>
