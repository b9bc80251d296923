<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/toolkit/behaviors/shared/taglibs.jspf" %>
<%-- Menu of the behavior list. --%>
<h3>Behaviors</h3>
<ul>
<li><t:link action="addBehavior" path="behavior" target="editorFrame">Add a behavior</t:link></li>
<li><t:link action="loadCopyDialog" path="behavior" target="editorFrame">Copy a behavior</t:link></li>
<li><t:link action="loadEntry" path="behavior" target="editorFrame">List the behaviors</t:link></li>
</ul>
