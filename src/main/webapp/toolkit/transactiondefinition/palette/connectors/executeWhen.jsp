<%@ include file="/toolkit/transactiondefinition/shared/taglibs.jspf" %>
<%-- After addConnectorExecuteWhen: the new condition (basePath): how it joins the ones before it and
     the user action, suggested from autoFieldValue (the connectorUserActions list, as JSON). --%>
<c:set var="w" value="${toolkitData.basePath}"/>
<h3>Execute when</h3>
<t:form action="savePalette" target="status">
<label>Joined by <select name="<c:out value='${w}'/>.@connector"><option value="and">and</option><option value="or"${tk:getFieldValue(toolkitData, w += '.@connector', '') == 'or' ? ' selected' : ''}>or</option></select></label><br/>
<label>User action <input type="text" name="<c:out value='${w}'/>.@userAction" list="userActions" value="<c:out value='${tk:getFieldValue(toolkitData, w += ".@userAction", "")}'/>"/></label>
<datalist id="userActions"></datalist>
</t:form>
<c:url var="actions" value="/ToolkitFrontServlet"><c:param name="action" value="autoFieldValue"/><c:param name="product" value="${param.product}"/><c:param name="artifactId" value="${param.artifactId}"/></c:url>
<script>
fetch('${actions}').then(function (r) { return r.json(); }).then(function (d) {
  d.items.forEach(function (i) { var o = document.createElement('option'); o.value = i.uniqueId; o.label = i.name; document.getElementById('userActions').appendChild(o); });
});
</script>
<p><t:link action="loadPalette" path="${fn:substringBefore(w, '.when[')}" target="_self">Back to the instruction</t:link></p>
