<%@ include file="taglibs.jspf" %>
<%-- One option list of a field (param list = its path, i = its index in listData): its collection
     (source) and list (target). "Show the lists" refreshes the lists of another collection (refreshList,
     which behaviors, which use this page too, do not handle). --%>
<c:set var="l" value="${param.list}"/>
<c:set var="r" value="${listData.types[param.i]}"/>
<p>Option list <c:out value="${param.i + 1}"/> (reader <c:out value="${r}"/>)
<c:if test="${tk:getFieldValue(toolkitData, l += '.@delete', '') == 'true'}">(deleted when saved)</c:if></p>
<c:choose>
<c:when test="${r == 'custom'}"><jsp:include page="attrs.jsp"><jsp:param name="base" value="${l}"/><jsp:param name="attrs" value=".@source:Source,.@target:Target"/></jsp:include></c:when>
<c:otherwise>
<t:form action="savePalette" target="status">
<label>Collection <select name="<c:out value='${l}'/>.@source">${listData.sources[param.i]}</select></label>
<label>List <select name="<c:out value='${l}'/>.@target">${listData.targets[param.i]}</select></label>
</t:form>
<c:choose><c:when test="${artifactType == 'behavior'}"><p>Save the collection, then go Back to the property to choose its list.</p></c:when>
<c:otherwise><t:form action="refreshList" target="lists${param.i}" button="Show the lists of">
<input type="hidden" name="path" value="<c:out value='${l}'/>"/>
<input type="hidden" name="name" value="<c:out value='${l}'/>.@target"/>
<input type="hidden" name="sourceName" value="<c:out value='${l}'/>.@source"/>
<select name="selectedValue">${listData.sources[param.i]}</select></t:form>
<iframe name="lists${param.i}" width="100%" height="70"></iframe></c:otherwise></c:choose>
</c:otherwise>
</c:choose>
<c:if test="${r == 'dynamic'}"><p><t:link action="addListField" path="${l}.field" target="editorFrame">Fields passed to the dynamic list</t:link></p></c:if>
<jsp:include page="delete.jsp"><jsp:param name="node" value="${l}"/></jsp:include>
