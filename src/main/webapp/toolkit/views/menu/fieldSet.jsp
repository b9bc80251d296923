<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<%@ taglib prefix="t" tagdir="/WEB-INF/tags" %>
<%-- loadMenu of a field set (FIELDSET_INDEX = its index in the view): add a field to it, or another field set. --%>
<c:set var="v" value="${fn:substringBefore(toolkitData.basePath, '.')}"/>
<c:set var="fs" value="${v}.fieldSet[${FIELDSET_INDEX}]"/>
<h3>Menu: field set <c:out value="${FIELDSET_INDEX + 1}"/></h3>
<ul>
<li><t:link action="addField" path="${fs}.field" target="editorFrame">Add field</t:link></li>
<li><t:link action="addFieldSet" path="${v}.fieldSet" target="editorFrame">Add field set</t:link></li>
</ul>
