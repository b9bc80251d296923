<%@ include file="taglibs.jspf" %>
<%-- The palette of a field (toolkitData.basePath): its attributes (param extra: more "suffix:Label"
     pairs; param text: a label for the element's own text), option lists (listData), validations,
     corrections and what uses it. --%>
<c:set var="f" value="${toolkitData.basePath}"/>
<h3>Field: <c:out value="${tk:getFieldValue(toolkitData, f += '.@type', '')}"/></h3>
<t:form action="savePalette" target="status">
<t:field path="${f}.@label" label="Label"/>
<t:field path="${f}.@id" label="ID"/>
<t:field path="${f}.@uniqueId" label="Unique ID"/>
<label>View <select name="<c:out value='${f}'/>.@viewId">${viewResults}</select></label><br/>
<c:forTokens items="${param.extra}" delims="," var="a"><t:field path="${f}${fn:substringBefore(a, ':')}" label="${fn:substringAfter(a, ':')}"/></c:forTokens>
<c:if test="${not empty param.text}"><label><c:out value="${param.text}"/> (emptying it deletes the field)<br/><textarea name="<c:out value='${f}'/>" rows="3" cols="40"><c:out value="${tk:getFieldValue(toolkitData, f, '')}"/></textarea></label><br/></c:if>
</t:form>
<c:if test="${not empty listData}">
<h4>Option lists</h4>
<c:if test="${fn:length(listData.types) > 0}"><c:forEach begin="0" end="${fn:length(listData.types) - 1}" var="i">
<jsp:include page="optionList.jsp"><jsp:param name="list" value="${f}.optionList[${i}]"/><jsp:param name="i" value="${i}"/></jsp:include>
</c:forEach></c:if>
<p>Add option list:
<t:link action="addXmlReader" path="${f}" type="xmlreader" target="_self">option list</t:link>
<t:link action="addDynamic" path="${f}" type="dynamic" target="_self">dynamic list</t:link>
<t:link action="addCustomList" path="${f}" type="custom" target="_self">custom</t:link>
| <t:link action="loadOptionList" path="${f}" target="editorFrame">show the options</t:link></p>
</c:if>
<c:forTokens items="validation:Validation:behaviorValidation,correction:Correction:correctionTypes" delims="," var="v">
<c:set var="name" value="${fn:split(v, ':')[0]}"/><c:set var="Name" value="${fn:split(v, ':')[1]}"/>
<h4><c:out value="${Name}"/>s</h4>
<ul><c:if test="${tk:getCount(toolkitData, f += '.' += name) > 0}"><c:forEach begin="0" end="${tk:getCount(toolkitData, f += '.' += name) - 1}" var="i">
<c:set var="x" value="${f}.${name}[${i}]"/>
<li><c:out value="${tk:getFieldValue(toolkitData, x += '.@type', '')}"/>
<c:if test="${tk:getFieldValue(toolkitData, x += '.@delete', '') == 'true'}">(deleted when saved)</c:if>
<t:link action="edit${Name}" path="${x}" target="_self">edit</t:link>
<jsp:include page="delete.jsp"><jsp:param name="node" value="${x}"/></jsp:include></li>
</c:forEach></c:if></ul>
<t:form action="add${Name}" target="_self" button="Add ${name}"><input type="hidden" name="path" value="<c:out value='${f}.${name}'/>"/>
<select name="type">${tk:getOptionListHTML(fn:split(v, ':')[2], '', '')}</select></t:form>
</c:forTokens>
<jsp:include page="usage.jsp"/>
