<%@ include file="/toolkit/transactiondefinition/shared/taglibs.jspf" %>
<%-- After addPage: the new page (basePath page, currentIndex its index). --%>
<c:set var="p" value="${toolkitData.basePath}[${toolkitData.currentIndex}]"/>
<jsp:include page="/toolkit/transactiondefinition/shared/added.jsp"><jsp:param name="node" value="${p}"/><jsp:param name="entry" value="1"/></jsp:include>
<p>Added as page <c:out value="${toolkitData.currentIndex + 1}"/> of <c:out value="${fn:length(tdfData.pageDetails)}"/>; kept in the working copy until Save artifact.</p>
<p><t:link action="loadEntry" path="page" target="editorFrame">All pages</t:link></p>
