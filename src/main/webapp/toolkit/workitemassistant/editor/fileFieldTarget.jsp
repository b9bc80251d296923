<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="t" tagdir="/WEB-INF/tags" %>
<%@ taglib prefix="tk" uri="/WEB-INF/toolkit.tld" %>
<%-- getOptionTarget&path=<file type path>&optionList=<file>: the lists of that file, saved with the file as the file type. --%>
<c:set var="p" value="${toolkitData.basePath}"/>
<t:form action="savePalette" target="status">
<input type="hidden" name="<c:out value='${p}'/>.@source" value="<c:out value='${toolkitData.optionSource}'/>"/>
<label>List in <c:out value="${toolkitData.optionSource}"/> <select name="<c:out value='${p}'/>.@target">${tk:getCodeListOptionsTargetHTML(toolkitData, toolkitData.optionSource, tk:getFieldValue(toolkitData, p += '.@target', ''))}</select></label>
</t:form>
