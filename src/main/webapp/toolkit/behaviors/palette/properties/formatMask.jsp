<%@ include file="/toolkit/behaviors/shared/taglibs.jspf" %>
<%-- The format mask of an altered property (included by loadPropertyRow.jsp; basePath is the property).
     An empty mask is not saved. --%>
<c:set var="node" value="${toolkitData.basePath}.formatMask"/>
<h4>Format mask</h4>
<t:form action="savePalette" target="status">
<label>Type <select name="<c:out value='${node}'/>.@type">${tk:getOptionsHTML(toolkitData, 'formatMaskTypes', node.concat('.@type'), '')}</select></label><br/>
<t:field path="${node}" label="Mask"/>
<label><input type="checkbox" name="<c:out value='${node}'/>.@remove" value="true"${tk:getFieldValue(toolkitData, node.concat('.@remove'), '') == 'true' ? ' checked="checked"' : ''}/> Remove the field's own format mask</label><input type="hidden" name="<c:out value='${node}'/>.@remove" value="false"/><br/>
</t:form>
