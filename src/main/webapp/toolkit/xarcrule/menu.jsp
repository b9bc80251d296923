<%@ include file="shared/taglibs.jspf" %>
<%-- Included by the shell on init: the rule library's own menu. --%>
<h3>Rule library <c:out value="${tk:getFieldValue(toolkitData, '@name', '')}"/></h3>
<ul>
<li><t:link action="addRule" path="rule" target="editorFrame">Add a rule</t:link></li>
<li><t:link action="loadEntry" path="rule" target="editorFrame">Show all rules</t:link></li>
</ul>
