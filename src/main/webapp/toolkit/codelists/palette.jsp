<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="tk" uri="/WEB-INF/toolkit.tld" %>
<%-- The file's palette: what it holds; an element's properties open here when it is chosen. --%>
<h3>Properties</h3>
<p><c:out value="${toolkitData.artifact.title}"/>: <c:out value="${tk:getCount(toolkitData, 'optionList')}"/> option list(s).
Choose "properties" on an option list or option to edit it and to see the transaction fields that use a list.</p>
