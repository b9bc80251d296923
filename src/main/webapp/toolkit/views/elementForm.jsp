<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<%@ taglib prefix="tk" uri="/WEB-INF/toolkit.tld" %>
<%@ taglib prefix="t" tagdir="/WEB-INF/tags" %>
<%-- The fields of one element of a view file (request attribute elementPath): a view, a field set, a field
     or a delete field, told apart by the last step of the path. Saved into the working copy with
     savePalette; the shell's Save artifact stores them. --%>
<c:set var="p" value="${requestScope.elementPath}"/>
<c:choose>
<c:when test="${fn:contains(p, '.deleteField[')}"><h3>Delete field</h3>
<t:form action="savePalette" target="status">
<t:field path="${p}" label="Field to delete"/>
</t:form></c:when>
<c:when test="${fn:contains(p, '.field[')}"><h3>Field</h3>
<t:form action="savePalette" target="status">
<t:field path="${p}" label="Value (a field id, or the text shown between fields)"/>
<c:set var="type" value="${tk:getFieldValue(toolkitData, p += '.@type', '')}"/>
<label>Type <select name="<c:out value='${p}'/>.@type">
<option value="id"<c:if test="${type == 'id'}"> selected</c:if>>id (a field)</option>
<option value="formatInfo"<c:if test="${type == 'formatInfo'}"> selected</c:if>>formatInfo (text)</option>
<option value="singleSpace"<c:if test="${type == 'singleSpace'}"> selected</c:if>>singleSpace (a space)</option>
</select></label><br/>
</t:form></c:when>
<c:when test="${fn:contains(p, '.fieldSet[')}"><h3>Field set</h3>
<t:form action="savePalette" target="status">
<t:field path="${p}.@searchId" label="Search ID"/>
<t:field path="${p}.@relatedAggregateId" label="Related aggregate ID"/>
</t:form></c:when>
<c:otherwise><h3>View</h3>
<t:form action="savePalette" target="status">
<t:field path="${p}.@id" label="ID"/>
<t:field path="${p}.@title" label="Title"/>
<t:field path="${p}.@type" label="Type"/>
<t:field path="${p}.@class" label="Class"/>
</t:form></c:otherwise>
</c:choose>
<t:form action="savePalette" target="status" button="Delete"><input type="hidden" name="<c:out value='${p}'/>.@delete" value="true"/></t:form>
