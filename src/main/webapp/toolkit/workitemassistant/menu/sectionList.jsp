<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="t" tagdir="/WEB-INF/tags" %>
<%@ taglib prefix="tk" uri="/WEB-INF/toolkit.tld" %>
<%-- loadMenu&path=section[n]: what can be done to one section. --%>
<c:set var="p" value="${toolkitData.basePath}"/>
<c:set var="type" value="${tk:getFieldValue(toolkitData, p += '.@type', '')}"/>
<h3><c:out value="${tk:getFieldValue(toolkitData, p += '.@label', '')}"/></h3>
<ul>
<c:if test="${type != 'comments'}">
<li><t:link action="addRole" path="${p}.role" target="editorFrame">Add a role</t:link></li>
</c:if>
<c:if test="${type == 'fileAttachments'}">
<li><t:link action="addFileType" path="${p}.codeListRef" target="editorFrame">Add a file type</t:link></li>
</c:if>
<li><t:link action="copySection" path="${p}" target="editorFrame">Copy this section</t:link></li>
<li><t:link action="loadMoveDialog" path="${p}" target="paletteFrame">Move this section</t:link></li>
<li><t:link action="reloadInitialMenu" deleteId="${p}" target="menuFrame">Delete this section</t:link></li>
<li><t:link action="reloadInitialMenu" target="menuFrame">Back to the sections</t:link></li>
</ul>
