<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="t" tagdir="/WEB-INF/tags" %>
<%@ taglib prefix="tk" uri="/WEB-INF/toolkit.tld" %>
<%-- One section (param.sectionPath, e.g. section[2]): its fields, roles or file types, and its copy/move links.
     Included by editor/loadSectionList.jsp and editor/sectionList.jsp. --%>
<c:set var="p" value="${param.sectionPath}"/>
<c:set var="type" value="${tk:getFieldValue(toolkitData, p += '.@type', '')}"/>
<h3><c:out value="${tk:getFieldValue(toolkitData, p += '.@label', '')}"/> <small>(<c:out value="${p}"/>, <c:out value="${type}"/>)</small></h3>
<p>ID: <c:out value="${tk:getFieldValue(toolkitData, p += '.@id', '')}"/></p>
<p><t:link action="loadMenu" path="${p}" target="menuFrame">menu</t:link>
| <t:link action="loadPalette" path="${p}" target="paletteFrame">properties</t:link>
| <t:link action="copySection" path="${p}" target="editorFrame">copy this section</t:link>
| <t:link action="loadMoveDialog" path="${p}" target="paletteFrame">move this section</t:link></p>
<c:set var="roles" value="${tk:getCount(toolkitData, p += '.role')}"/>
<c:if test="${roles > 0 or type == 'activeUsers'}">
<h4>Roles</h4>
<ul>
<c:if test="${roles > 0}"><c:forEach begin="0" end="${roles - 1}" var="r">
<li><c:out value="${tk:getFieldValue(toolkitData, p += '.role[' += r += '].@id', '')}"/>
 <c:out value="${tk:getFieldValue(toolkitData, p += '.role[' += r += '].@label', '')}"/></li>
</c:forEach></c:if>
</ul>
<p><t:link action="addRole" path="${p}.role" target="editorFrame">add a role</t:link></p>
</c:if>
<c:set var="files" value="${tk:getCount(toolkitData, p += '.codeListRef')}"/>
<c:if test="${files > 0 or type == 'fileAttachments'}">
<h4>File types (option lists)</h4>
<ul>
<c:if test="${files > 0}"><c:forEach begin="0" end="${files - 1}" var="f">
<li><c:out value="${tk:getFieldValue(toolkitData, p += '.codeListRef[' += f += '].@source', '')}"/> :
 <c:out value="${tk:getFieldValue(toolkitData, p += '.codeListRef[' += f += '].@target', '')}"/></li>
</c:forEach></c:if>
</ul>
<p><t:link action="addFileType" path="${p}.codeListRef" target="editorFrame">add a file type</t:link></p>
</c:if>
