<%@ include file="/toolkit/transactiondefinition/shared/taglibs.jspf" %>
<%-- Included by the shell on init: the transaction's (or page library's) own fields. --%>
<h3>Properties</h3>
<t:form action="savePalette" target="status">
<t:field path="@title" label="Title"/>
<t:field path="@id" label="ID"/>
<t:field path="@target" label="Target"/>
<c:if test="${artifactType == 'tdf'}">
<label>Summary page <select name="@summaryPageId">${tdfData.summaryPageList}</select></label><br/>
<label>Related transaction <select name="@relatedTransactionId">${tdfData.relatedTransactionList}</select></label><br/>
<label>Work item assistant <select name="@workItemAssistantId">${tdfData.workItemAssistantList}</select></label><br/>
</c:if>
</t:form>
