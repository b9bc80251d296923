<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="t" tagdir="/WEB-INF/tags" %>
<%@ taglib prefix="tk" uri="/WEB-INF/toolkit.tld" %>
<%-- loadPalette&path=section[n]: the section's properties, and those of its roles and file types. --%>
<c:set var="p" value="${toolkitData.basePath}"/>
<h3>Section <c:out value="${p}"/> (<c:out value="${tk:getFieldValue(toolkitData, p += '.@type', '')}"/>)</h3>
<t:form action="savePalette" target="status">
<t:field path="${p}.@label" label="Label"/>
<t:field path="${p}.@id" label="Section ID"/>
<c:set var="roles" value="${tk:getCount(toolkitData, p += '.role')}"/>
<c:if test="${roles > 0}"><c:forEach begin="0" end="${roles - 1}" var="r">
<fieldset><legend>Role <c:out value="${r}"/></legend>
<t:field path="${p}.role[${r}].@id" label="Role ID"/>
<t:field path="${p}.role[${r}].@label" label="Label"/>
<label><input type="checkbox" name="<c:out value='${p}'/>.role[${r}].@delete" value="true"/> remove on save</label>
</fieldset>
</c:forEach></c:if>
<c:set var="files" value="${tk:getCount(toolkitData, p += '.codeListRef')}"/>
<c:if test="${files > 0}"><c:forEach begin="0" end="${files - 1}" var="f">
<fieldset><legend>File type <c:out value="${f}"/>: <c:out value="${tk:getFieldValue(toolkitData, p += '.codeListRef[' += f += '].@source', '')}"/> : <c:out value="${tk:getFieldValue(toolkitData, p += '.codeListRef[' += f += '].@target', '')}"/></legend>
<label><input type="checkbox" name="<c:out value='${p}'/>.codeListRef[${f}].@delete" value="true"/> remove on save</label>
</fieldset>
</c:forEach></c:if>
</t:form>
