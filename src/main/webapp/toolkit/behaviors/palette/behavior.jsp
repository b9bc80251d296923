<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/toolkit/behaviors/shared/taglibs.jspf" %>
<%-- Properties of one behavior (loadPalette): title, description, action, preconditions
     (WHEREDATALIST), the fields it is for (PAGEENTITYLIST) and the properties it alters. --%>
<c:set var="node" value="${toolkitData.basePath}"/>
<h3>Behavior <c:out value="${tk:getFieldValue(toolkitData, node.concat('.@title'), node)}"/> <t:link action="loadPalette" path="${node}">(reload)</t:link></h3>
<t:form action="savePalette" target="status">
<t:field path="${node}.@title" label="Title"/>
<label>Description <textarea name="<c:out value='${node}'/>.description" rows="2" cols="40"><c:out value="${tk:getFieldValue(toolkitData, node.concat('.description'), '')}"/></textarea></label><br/>
<c:set var="action" value="${tk:getFieldValue(toolkitData, node.concat('.do.@action'), 'include')}"/>
<label>Action <select name="<c:out value='${node}'/>.do.@action">
<option value="include"${action == 'include' ? ' selected="selected"' : ''}>include</option>
<option value="alter"${action == 'alter' ? ' selected="selected"' : ''}>alter</option>
</select></label>
<h4>Preconditions</h4>
<table>
<%@ include file="/toolkit/behaviors/shared/whereHead.jspf" %>
<c:forEach items="${WHEREDATALIST}" var="where" varStatus="s">
<c:set var="wherePath" value="${node}.where.preCondition[${s.index}]"/>
<%@ include file="/toolkit/behaviors/shared/whereRow.jspf" %>
</c:forEach>
</table>
<datalist id="preconditionFields"></datalist>
<h4>Altered properties</h4>
<ul>
<c:forEach begin="1" end="${tk:getCount(toolkitData, node.concat('.do.property'))}" var="n">
<c:set var="property" value="${node}.do.property[${n - 1}]"/>
<c:set var="propertyName" value="${tk:getFieldValue(toolkitData, property.concat('.@name'), '')}"/>
<li><c:out value="${tk:getOptionListDisplayText('alterProperties', propertyName, propertyName)}"/>
 <t:link action="editProperty" path="${property}" target="partFrame">edit</t:link>
 <label><input type="checkbox" name="<c:out value='${property}'/>.@delete" value="true"/> Delete</label><input type="hidden" name="<c:out value='${property}'/>.@delete" value=""/></li>
</c:forEach>
</ul>
</t:form>
<p><t:link action="addWhere" path="${node}.where.preCondition" target="partFrame">Add a precondition</t:link></p>
<t:form action="alter" target="partFrame" button="Alter a property"><input type="hidden" name="path" value="<c:out value='${node}'/>.do.property"/>
<select name="type">${tk:getOptionListHTML('alterProperties', '', '')}</select></t:form>
<h4>For</h4>
<c:set var="keyHint" value="${false}"/><c:set var="keyDelete" value="${true}"/>
<c:forEach items="${PAGEENTITYLIST}" var="keyData" varStatus="s">
<c:set var="keyPath" value="${node}.for[${s.index}]"/>
<%@ include file="/toolkit/behaviors/shared/keyRow.jspf" %>
</c:forEach>
<p><t:link action="addFor" path="${node}.for" target="partFrame">Add a for</t:link></p>
<iframe name="partFrame" width="100%" height="300"></iframe>
<%@ include file="/toolkit/behaviors/shared/scripts.jspf" %>
