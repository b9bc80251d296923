<%@ page pageEncoding="UTF-8" %>
<%@ include file="/toolkit/behaviors/shared/taglibs.jspf" %>
<%-- Shell menu of a behavior file: the three lists it holds, each opening its list (editor) and its menu. --%>
<h3>Behavior file</h3>
<ul>
<li>Behaviors: <t:link action="loadEntry" path="behavior" target="editorFrame">list</t:link>, <t:link action="loadMenu" path="behavior" type="loadEntry" target="menuFrame">menu</t:link></li>
<li>Hot fields: <t:link action="loadEntry" path="hotField" target="editorFrame">list</t:link>, <t:link action="loadMenu" path="hotField" type="loadEntry" target="menuFrame">menu</t:link></li>
<li>Additional fields to shred: <t:link action="loadEntry" path="additionalFieldToShred" target="editorFrame">list</t:link>, <t:link action="loadMenu" path="additionalFieldToShred" type="loadEntry" target="menuFrame">menu</t:link></li>
</ul>
