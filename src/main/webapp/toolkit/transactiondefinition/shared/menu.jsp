<%@ include file="taglibs.jspf" %>
<%-- The menu of a node (param.path), param kind: page, sections (a page with sections), element,
     fieldElement, roster, column, join, connectors, connector, instruction, helper. --%>
<c:set var="p" value="${param.path}"/>
<c:set var="k" value="${param.kind}"/>
<c:set var="type" value="${tk:getFieldValue(toolkitData, p += '.@type', '')}"/>
<h3>Menu: <c:out value="${empty type ? k : type}${k == 'connectors' ? ' connectors' : ''}"/></h3>
<c:if test="${k == 'sections'}"><p>Add section:
<c:forTokens items="fieldset,roster,questionnaire,serviceData,tips,script,index" delims="," var="s">
<t:link action="addPageElement" path="${p}.pageElement" type="${s}" target="editorFrame"><c:out value="${s}"/></t:link>
</c:forTokens></p></c:if>
<c:if test="${(k == 'page' or k == 'sections') and artifactType == 'tdf' and tk:getFieldValue(toolkitData, '@connectorVersion', 'v4') != 'v3'}"><p>Connectors:
<t:link action="loadMenu" path="${p}.connectors[@type='process']" target="menuFrame">process</t:link>
<t:link action="loadMenu" path="${p}.connectors[@type='display']" target="menuFrame">display</t:link></p></c:if>
<c:if test="${k == 'element' or k == 'roster'}"><jsp:include page="fieldAdds.jsp"><jsp:param name="element" value="${p}"/></jsp:include></c:if>
<c:if test="${k == 'roster'}"><p><t:link action="addJoin" path="${p}.joinInfo" target="editorFrame">Add join</t:link>
<t:link action="addColumn" path="${p}.fieldElement" type="column" target="editorFrame">Add column</t:link></p></c:if>
<c:if test="${k == 'fieldElement'}"><p>Add field helper:
<t:link action="addBalloonFieldHelper" path="${p}.fieldHelper" type="balloon" target="editorFrame">balloon</t:link>
<t:link action="addScriptFieldHelper" path="${p}.fieldHelper" type="script" target="editorFrame">script</t:link>
<t:link action="addDatePickerFieldHelper" path="${p}.fieldHelper" type="datePicker" target="editorFrame">date picker</t:link></p>
<p><t:link action="loadCopyDialog" path="${p}" target="paletteFrame">Copy field</t:link></p></c:if>
<c:if test="${k == 'connectors'}"><p>Add connector:
<t:link action="addXARC" path="${p}.connector" type="XARC" target="editorFrame">XARC</t:link>
<t:link action="addCustomConnector" path="${p}.connector" type="custom" target="editorFrame">custom</t:link></p>
<p>Add instruction:
<c:forTokens items="StatusChange:statusChange,Assign:assign,GenerateMessage:generateMessage,CustomInstruction:custom,UpdateAPData:updateAPData,UpdateServiceData:updateServiceData" delims="," var="i">
<t:link action="add${fn:substringBefore(i, ':')}" path="${p}.instruction" type="${fn:substringAfter(i, ':')}" target="editorFrame"><c:out value="${fn:substringAfter(i, ':')}"/></t:link>
</c:forTokens></p></c:if>
<c:if test="${k == 'connector'}"><p><t:link action="addConnectorXARCRule" path="${p}.xarcRules" type="XARC" target="paletteFrame">Add XARC rule</t:link></p></c:if>
<c:if test="${k == 'instruction'}"><p><t:link action="addConnectorExecuteWhen" path="${p}.when" type="userAction" target="paletteFrame">Add execute-when condition</t:link></p></c:if>
<c:set var="move" value="${k == 'page' or k == 'sections' ? 'movePage' : k == 'element' or k == 'roster' or k == 'tips' ? 'movePageElement' : k == 'fieldElement' or k == 'column' ? 'moveFieldElement' : k == 'connector' ? 'moveConnector' : k == 'instruction' ? 'moveInstruction' : ''}"/>
<c:if test="${not empty move}"><p><t:link action="loadMoveDialog" path="${p}" moveType="${move}" target="paletteFrame">Move</t:link></p></c:if>
<c:if test="${k != 'connectors'}"><jsp:include page="delete.jsp"><jsp:param name="node" value="${p}"/></jsp:include></c:if>
