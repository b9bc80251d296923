<%@ include file="/toolkit/transactiondefinition/shared/taglibs.jspf" %>
<%-- After addConnectorXARCRule: the new rule (basePath, listIndex into xarcListData). --%>
<h3>New XARC rule</h3>
<jsp:include page="/toolkit/transactiondefinition/shared/xarcRule.jsp"><jsp:param name="rule" value="${toolkitData.basePath}"/><jsp:param name="i" value="${listIndex}"/></jsp:include>
<p><t:link action="loadPalette" path="${fn:substringBefore(toolkitData.basePath, '.xarcRules[')}" type="XARC" target="_self">Back to the connector</t:link></p>
