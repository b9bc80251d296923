<%@ include file="taglibs.jspf" %>
<%-- The palette of an instruction (toolkitData.basePath): its attributes (param attrs) and the
     conditions it runs on (when elements; whenConnectors joins their connectors). --%>
<c:set var="b" value="${toolkitData.basePath}"/>
<jsp:include page="element.jsp"><jsp:param name="heading" value="Instruction"/><jsp:param name="attrs" value=".@title:Title,.@id:ID${param.attrs}"/></jsp:include>
<h4>Execute when</h4>
<ul><c:if test="${tk:getCount(toolkitData, b += '.when') > 0}"><c:forEach begin="0" end="${tk:getCount(toolkitData, b += '.when') - 1}" var="i">
<c:set var="w" value="${b}.when[${i}]"/>
<li><c:out value="${i > 0 ? tk:getFieldValue(toolkitData, w += '.@connector', '') : ''}"/> user action is <c:out value="${tk:getFieldValue(toolkitData, w += '.@userAction', '')}"/>
<jsp:include page="delete.jsp"><jsp:param name="node" value="${w}"/></jsp:include></li>
</c:forEach></c:if></ul>
<c:if test="${not empty fn:trim(whenConnectors)}"><p>Joined by:<c:out value="${whenConnectors}"/></p></c:if>
<p><t:link action="addConnectorExecuteWhen" path="${b}.when" type="userAction" target="_self">Add a condition</t:link></p>
