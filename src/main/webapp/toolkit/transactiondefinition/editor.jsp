<%@ include file="/toolkit/transactiondefinition/shared/taglibs.jspf" %>
<%-- Included by the shell on init: the pages, each a link loading its tree into the editor. --%>
<jsp:include page="/toolkit/transactiondefinition/shared/pages.jsp"/>
<p><t:link action="loadEntry" path="page" target="editorFrame">Show the pages of the working copy</t:link></p>
