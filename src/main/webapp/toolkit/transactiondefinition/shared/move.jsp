<%@ include file="taglibs.jspf" %>
<%-- The move dialog (or, with param copy, the copy dialog) of the node param.path, whose kind is
     param.moveType: places on its own page or section (moveData), and forms choosing another
     section or page (refreshMoveDialogList) whose places show in the frame below. --%>
<c:set var="p" value="${param.path}"/>
<c:set var="t" value="${param.moveType}"/>
<h3><c:out value="${empty param.copy ? 'Move' : 'Copy'} ${tk:getFieldValue(toolkitData, p += '.@type', '')} ${tk:getFieldValue(toolkitData, p += '.@label', tk:getFieldValue(toolkitData, p += '.@legend', tk:getFieldValue(toolkitData, p += '.@title', p)))}"/></h3>
<c:set var="moveTargets" scope="request" value="${t == 'movePage' ? moveData.transactionResults : t == 'movePageElement' ? moveData.pageElementResults : moveData.fieldElementResults}"/>
<jsp:include page="moveTo.jsp"><jsp:param name="source" value="${p}"/></jsp:include>
<c:if test="${t != 'movePage'}">
<c:if test="${t != 'movePageElement'}"><t:form action="refreshMoveDialogList" target="moveLists" button="Show the places in">
<input type="hidden" name="moveDialogType" value="<c:out value='${t}'/>"/><input type="hidden" name="source" value="<c:out value='${p}'/>"/><input type="hidden" name="copy" value="<c:out value='${param.copy}'/>"/>
<select name="path">${moveData.pageElementResults}</select></t:form></c:if>
<t:form action="refreshMoveDialogList" target="moveLists" button="Show the places in page">
<input type="hidden" name="moveDialogType" value="<c:out value='${t}'/>"/><input type="hidden" name="source" value="<c:out value='${p}'/>"/><input type="hidden" name="copy" value="<c:out value='${param.copy}'/>"/>
<select name="path">${moveData.pageResults}</select></t:form>
<iframe name="moveLists" width="100%" height="200"></iframe>
</c:if>
