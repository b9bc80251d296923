<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/toolkit/behaviors/shared/taglibs.jspf" %>
<%-- Properties of one hot field (loadPalette): its key (HOTFIELDDETAILS), its settings and the lists
     it refreshes (PAGEENTITYLIST). --%>
<c:set var="node" value="${toolkitData.basePath}"/>
<h3>Hot field <t:link action="loadPalette" path="${node}">(reload)</t:link></h3>
<c:set var="keyData" value="${HOTFIELDDETAILS}"/><c:set var="keyPath" value="${node}"/>
<c:set var="keyHint" value="${false}"/><c:set var="keyDelete" value="${false}"/>
<%@ include file="/toolkit/behaviors/shared/keyRow.jspf" %>
<t:form action="savePalette" target="status">
<c:set var="auto" value="${tk:getFieldValue(toolkitData, node.concat('.@auto'), 'true')}"/>
<label>Auto <select name="<c:out value='${node}'/>.@auto"><option value="true"${auto == 'true' ? ' selected="selected"' : ''}>true</option><option value="false"${auto == 'false' ? ' selected="selected"' : ''}>false</option></select></label><br/>
<c:set var="block" value="${tk:getFieldValue(toolkitData, node.concat('.@blockDataEntry'), 'false')}"/>
<label>Block data entry <select name="<c:out value='${node}'/>.@blockDataEntry"><option value="false"${block == 'false' ? ' selected="selected"' : ''}>false</option><option value="true"${block == 'true' ? ' selected="selected"' : ''}>true</option></select></label><br/>
<t:field path="${node}.@assistant" label="Assistant"/>
</t:form>
<h4>Lists to refresh</h4>
<c:set var="keyHint" value="${true}"/><c:set var="keyDelete" value="${true}"/>
<c:forEach items="${PAGEENTITYLIST}" var="keyData" varStatus="s">
<c:set var="keyPath" value="${node}.refreshListFieldEvent[${s.index}]"/>
<%@ include file="/toolkit/behaviors/shared/keyRow.jspf" %>
</c:forEach>
<p><t:link action="addRefreshList" path="${node}.refreshListFieldEvent" target="partFrame">Add a list to refresh</t:link></p>
<iframe name="partFrame" width="100%" height="300"></iframe>
<%@ include file="/toolkit/behaviors/shared/scripts.jspf" %>
