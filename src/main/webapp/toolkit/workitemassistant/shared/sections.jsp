<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="t" tagdir="/WEB-INF/tags" %>
<%@ taglib prefix="tk" uri="/WEB-INF/toolkit.tld" %>
<%-- The assistant's sections as a tree (first menu), with the add-section links. Included by menu.jsp and menu/sectionListEditor.jsp. --%>
<h3>Sections</h3>
<c:set var="count" value="${tk:getCount(toolkitData, 'section')}"/>
<ol start="0">
<c:if test="${count > 0}"><c:forEach begin="0" end="${count - 1}" var="i">
<c:set var="p" value="section[${i}]"/>
<li><c:out value="${tk:getFieldValue(toolkitData, p += '.@label', '')}"/>
 (<c:out value="${tk:getFieldValue(toolkitData, p += '.@type', '')}"/>)
 <t:link action="loadEntry" path="${p}" target="editorFrame">open</t:link>
 | <t:link action="loadMenu" path="${p}" target="menuFrame">menu</t:link>
 | <t:link action="loadPalette" path="${p}" target="paletteFrame">properties</t:link>
<c:choose>
<c:when test="${tk:getFieldValue(toolkitData, p += '.@deleteWIA', '') == 'true'}">
 <strong>marked deleted</strong>
<t:form action="savePalette" target="status" button="Remove on save"><input type="hidden" name="<c:out value='${p}'/>.@delete" value="true"/></t:form>
</c:when>
<c:otherwise> | <t:link action="reloadInitialMenu" deleteId="${p}" target="menuFrame">delete</t:link></c:otherwise>
</c:choose>
</li>
</c:forEach></c:if>
</ol>
<p>Add a section:
<t:link action="addComments" target="editorFrame">Comments</t:link>
| <t:link action="addFileAttachments" target="editorFrame">File attachments</t:link>
| <t:link action="addActiveUsers" target="editorFrame">Other active users</t:link>
| <t:link action="reloadInitialMenu" target="menuFrame">refresh this list</t:link></p>
