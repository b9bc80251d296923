<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<%@ taglib prefix="t" tagdir="/WEB-INF/tags" %>
<%-- loadMenu of a field (basePath view[X].fieldSet[Y].field[Z]): add another field to its field set. --%>
<c:set var="fs" value="${fn:substringBefore(toolkitData.basePath, '.field[')}"/>
<h3>Menu: field</h3>
<ul>
<li><t:link action="addField" path="${fs}.field" target="editorFrame">Add field</t:link></li>
<li><t:link action="addDeleteField" path="${fn:substringBefore(fs, '.')}.deleteField" target="editorFrame">Add delete field</t:link></li>
</ul>
