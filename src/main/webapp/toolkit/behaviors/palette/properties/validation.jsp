<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/toolkit/behaviors/shared/taglibs.jspf" %>
<%-- The validation of an altered property (editProperty: basePath is the property;
     loadValidationDialog: basePath is the validation). An empty value is not saved. --%>
<c:set var="node" value="${fn:contains(toolkitData.basePath, '.validation') ? fn:substringBefore(toolkitData.basePath, '.validation') : toolkitData.basePath}.validation"/>
<h4>Validation</h4>
<t:form action="savePalette" target="status">
<label>Type <select name="<c:out value='${node}'/>.@type">${tk:getOptionsHTML(toolkitData, 'behaviorValidation', node.concat('.@type'), '')}</select></label><br/>
<t:field path="${node}" label="Value"/>
<label><input type="checkbox" name="<c:out value='${node}'/>.@remove" value="true"${tk:getFieldValue(toolkitData, node.concat('.@remove'), '') == 'true' ? ' checked="checked"' : ''}/> Remove the field's own validation</label><input type="hidden" name="<c:out value='${node}'/>.@remove" value="false"/><br/>
</t:form>
