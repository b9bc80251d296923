<%@ include file="../shared/taglibs.jspf" %>
<%-- loadMenu of the where condition; basePath is the where (the path cut before .operator). --%>
<c:set var="where" value="${toolkitData.basePath}"/>
<c:set var="r" value="${fn:substringBefore(where, '.')}"/>
<h3>Where condition of rule <c:out value="${tk:getFieldValue(toolkitData, r += '.@name', '')}"/></h3>
<ul>
<c:choose>
<c:when test="${tk:getCount(toolkitData, where += '.operator') == 0}">
<li><t:link action="addCondition" path="${where += '.operator'}" target="editorFrame">Add the condition</t:link></li></c:when>
<c:otherwise>
<li><t:link action="loadPalette" path="${where += '.operator'}" target="paletteFrame">Edit the condition</t:link></li>
<li><t:link action="loadPalette" path="${where += '.operator.operand[0]'}" target="paletteFrame">Edit its first operand</t:link></li>
<li><t:link action="loadPalette" path="${where += '.operator.operand[1]'}" target="paletteFrame">Edit its second operand</t:link></li></c:otherwise>
</c:choose>
<li><t:link action="addCustom" path="${where += '.javaclass'}" target="editorFrame">Add a custom condition</t:link></li>
<li><t:link action="loadMenu" path="${r}" target="menuFrame">Menu of the rule</t:link></li>
</ul>
<c:if test="${tk:getCount(toolkitData, where += '.operator') > 0}">
<c:set var="target" value="${where += '.operator'}"/>
<%@ include file="../shared/deleteForm.jspf" %>
</c:if>
