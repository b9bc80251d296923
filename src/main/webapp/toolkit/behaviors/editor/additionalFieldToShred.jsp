<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/toolkit/behaviors/shared/taglibs.jspf" %>
<%-- An additional field to shred just added (addAdditionalFieldToShred); currentIndex is its index. --%>
<c:set var="node" value="${toolkitData.basePath}[${toolkitData.currentIndex}]"/>
<h3>Additional field to shred</h3>
<p>Created <c:out value="${tk:getFieldValue(toolkitData, node.concat('.@dateCreated'), '')}"/> by <c:out value="${tk:getFieldValue(toolkitData, node.concat('.@author'), '')}"/>.</p>
<t:form action="savePalette" target="status">
<t:field path="${node}.@name" label="Field name"/>
</t:form>
<p><t:link action="loadEntry" path="additionalFieldToShred">All additional fields to shred</t:link></p>
