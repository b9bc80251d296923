<%@ include file="/toolkit/transactiondefinition/shared/taglibs.jspf" %>
<%-- loadOptionList: the options a field's option lists give (OPTION_LIST_HTML); pick the field's default value. --%>
<c:set var="f" value="${toolkitData.basePath}"/>
<h3>Options of <c:out value="${tk:getFieldValue(toolkitData, f += '.@label', f)}"/></h3>
<t:form action="savePalette" target="status">
<label>Default value <select name="<c:out value='${f}'/>.@defaultValue"><option value="">(none)</option>${OPTION_LIST_HTML}</select></label>
</t:form>
<p>Current default: <c:out value="${tk:getFieldValue(toolkitData, f += '.@defaultValue', '(none)')}"/></p>
