<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/toolkit/behaviors/shared/taglibs.jspf" %>
<%-- A property just added to a behavior (alter: basePath is the property) or a validation or
     correction just added to one (addValidation/addCorrection: PROPERTY_NAME, basePath is the new
     validation or correction). --%>
<c:set var="node" value="${toolkitData.basePath}"/>
<c:choose>
<c:when test="${PROPERTY_NAME == 'validation'}">
<p>Validation added. <t:link action="loadValidationDialog" path="${node}">Edit the validation</t:link></p>
</c:when>
<c:when test="${PROPERTY_NAME == 'correction'}">
<p>Correction added. <t:link action="loadCorrectionDialog" path="${node}">Edit the correction</t:link></p>
</c:when>
<c:otherwise>
<c:set var="propertyName" value="${tk:getFieldValue(toolkitData, node.concat('.@name'), '')}"/>
<p>Altered property: <c:out value="${tk:getOptionListDisplayText('alterProperties', propertyName, propertyName)}"/></p>
<ul>
<c:if test="${propertyName == 'validation' && tk:getCount(toolkitData, node.concat('.validation')) == 0}">
<li><t:link action="addValidation" path="${node}.validation">Add a validation</t:link></li></c:if>
<c:if test="${propertyName == 'correction' && tk:getCount(toolkitData, node.concat('.correction')) == 0}">
<li><t:link action="addCorrection" path="${node}.correction">Add a correction</t:link></li></c:if>
<li><t:link action="editProperty" path="${node}">Edit the property</t:link></li>
</ul>
<t:form action="savePalette" target="status" button="Save">
<label><input type="checkbox" name="<c:out value='${node}'/>.@delete" value="true"/> Delete this property</label><input type="hidden" name="<c:out value='${node}'/>.@delete" value=""/>
</t:form>
</c:otherwise>
</c:choose>
