<%@ include file="/toolkit/transactiondefinition/shared/taglibs.jspf" %>
<%-- refreshMoveDialogList: the places in the chosen page or section (param path) for the node being
     moved or copied (param source); a chosen page first offers its sections. --%>
<c:set var="t" value="${param.moveDialogType}"/>
<c:if test="${t != 'movePageElement' and not fn:contains(param.path, '.')}"><t:form action="refreshMoveDialogList" target="_self" button="Show the places in">
<input type="hidden" name="moveDialogType" value="<c:out value='${t}'/>"/><input type="hidden" name="source" value="<c:out value='${param.source}'/>"/><input type="hidden" name="copy" value="<c:out value='${param.copy}'/>"/>
<select name="path">${moveData.pageElementResults}</select></t:form></c:if>
<c:set var="moveTargets" scope="request" value="${t == 'movePageElement' ? moveData.pageElementResults : moveData.fieldElementResults}"/>
<jsp:include page="/toolkit/transactiondefinition/shared/moveTo.jsp"><jsp:param name="source" value="${param.source}"/></jsp:include>
