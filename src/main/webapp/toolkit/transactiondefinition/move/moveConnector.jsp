<%@ page contentType="text/html; charset=UTF-8" trimDirectiveWhitespaces="true" %>
<%-- loadMoveDialog (moveType moveConnector): where to move the node. --%>
<jsp:include page="/toolkit/transactiondefinition/shared/move.jsp"/>
