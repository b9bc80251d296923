<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="t" tagdir="/WEB-INF/tags" %>
<%-- The option list file's menu: add an option list. --%>
<h3>Menu</h3>
<ul><li><t:link action="addOptionList" target="editorFrame">Add option list</t:link></li></ul>
