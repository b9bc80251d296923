<%@ include file="/toolkit/transactiondefinition/shared/taglibs.jspf" %>
<%-- loadCopyDialog: copy a field (param path), placed before or after a field (copyData). --%>
<c:set var="moveData" scope="request" value="${copyData}"/>
<jsp:include page="/toolkit/transactiondefinition/shared/move.jsp"><jsp:param name="moveType" value="moveFieldElement"/><jsp:param name="copy" value="1"/></jsp:include>
