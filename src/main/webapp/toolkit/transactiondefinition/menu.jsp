<%@ include file="/toolkit/transactiondefinition/shared/taglibs.jspf" %>
<%-- Included by the shell on init: add a page. --%>
<h3>Menu</h3>
<p>Add page:
<t:link action="addPage" path="page" type="dataEntry" target="editorFrame">data entry</t:link>
<t:link action="addPage" path="page" type="roster" target="editorFrame">roster</t:link>
<t:link action="addPage" path="page" type="custom" target="editorFrame">custom</t:link>
<c:if test="${artifactType == 'tdf'}"><t:link action="addPage" path="page" type="importPage" target="editorFrame">imported from a page library</t:link></c:if></p>
