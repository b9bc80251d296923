<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/toolkit/behaviors/shared/taglibs.jspf" %>
<%-- The correction of an altered property (editProperty: basePath is the property;
     loadCorrectionDialog: basePath is the correction). The kind of correction is chosen with
     loadAlterCorrection, whose page opens below. --%>
<c:set var="node" value="${fn:contains(toolkitData.basePath, '.correction') ? fn:substringBefore(toolkitData.basePath, '.correction') : toolkitData.basePath}.correction"/>
<c:set var="type" value="${tk:getFieldValue(toolkitData, node.concat('.@type'), '')}"/>
<h4>Correction: <c:out value="${tk:getOptionListDisplayText('correctionTypes', type, 'no type chosen yet')}"/></h4>
<t:form action="savePalette" target="status">
<t:field path="${node}.@message" label="Message"/>
<label><input type="checkbox" name="<c:out value='${node}'/>.@remove" value="true"${tk:getFieldValue(toolkitData, node.concat('.@remove'), '') == 'true' ? ' checked="checked"' : ''}/> Remove the field's own correction</label><input type="hidden" name="<c:out value='${node}'/>.@remove" value="false"/><br/>
</t:form>
<t:form action="loadAlterCorrection" target="correctionTypeFrame" button="Choose"><input type="hidden" name="path" value="<c:out value='${node}'/>"/>
<label>Kind <select name="type">${tk:getOptionListHTML('correctionTypes', type, '')}</select></label></t:form>
<iframe name="correctionTypeFrame" width="100%" height="150"></iframe>
