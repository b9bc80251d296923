<%@ include file="/toolkit/behaviors/shared/taglibs.jspf" %>
<%-- The option lists an altered property gives the field (included by loadPropertyRow.jsp; basePath is
     the property). A list is added with the transaction definition's list actions, whose page opens
     below; the list of an option list is chosen here, from its saved collection. --%>
<c:set var="node" value="${toolkitData.basePath}"/>
<h4>Option lists</h4>
<t:form action="savePalette" target="status">
<table>
<tr><th>Reader</th><th>Source</th><th>Target</th><th></th></tr>
<c:forEach begin="1" end="${tk:getCount(toolkitData, node.concat('.optionList'))}" var="n">
<c:set var="list" value="${node}.optionList[${n - 1}]"/>
<c:set var="reader" value="${tk:getFieldValue(toolkitData, list.concat('.@reader'), '')}"/>
<c:set var="source" value="${tk:getFieldValue(toolkitData, list.concat('.@source'), '')}"/>
<c:set var="target" value="${tk:getFieldValue(toolkitData, list.concat('.@target'), '')}"/>
<tr><td><c:out value="${reader}"/></td>
<td><c:out value="${source}"/></td>
<td><c:choose><c:when test="${reader == 'xmlreader'}"><select name="<c:out value='${list}'/>.@target">${tk:getCodeListOptionsTargetHTML(toolkitData, source, target)}</select></c:when>
<c:otherwise><c:out value="${target}"/></c:otherwise></c:choose></td>
<td><label><input type="checkbox" name="<c:out value='${list}'/>.@delete" value="true"/> Delete</label><input type="hidden" name="<c:out value='${list}'/>.@delete" value=""/></td></tr>
</c:forEach>
</table>
</t:form>
<p>Add a list: <t:link action="addXmlReader" path="${node}" type="xmlreader" target="listFrame">option list</t:link>
| <t:link action="addDynamic" path="${node}" type="dynamic" target="listFrame">dynamic list</t:link>
| <t:link action="addCustomList" path="${node}" type="custom" target="listFrame">custom list</t:link></p>
<iframe name="listFrame" width="100%" height="200"></iframe>
