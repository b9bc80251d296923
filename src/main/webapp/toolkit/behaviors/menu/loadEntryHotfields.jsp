<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/toolkit/behaviors/shared/taglibs.jspf" %>
<%-- Menu of the hot field list. --%>
<h3>Hot fields</h3>
<ul>
<li><t:link action="addHotfield" path="hotField" target="editorFrame">Add a hot field</t:link></li>
<li><t:link action="loadEntry" path="hotField" target="editorFrame">List the hot fields</t:link></li>
</ul>
