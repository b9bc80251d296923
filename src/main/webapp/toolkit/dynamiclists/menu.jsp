<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="t" tagdir="/WEB-INF/tags" %>
<%-- The dynamic list file's menu: add a template. --%>
<h3>Menu</h3>
<ul><li><t:link action="addDynamicList" target="editorFrame">Add dynamic list template</t:link></li></ul>
