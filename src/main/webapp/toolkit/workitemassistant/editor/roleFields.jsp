<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="t" tagdir="/WEB-INF/tags" %>
<%-- addRole&path=section[n].role: the new role, <basePath>[currentIndex]. --%>
<c:set var="p" value="${toolkitData.basePath}[${toolkitData.currentIndex}]"/>
<h3>New role <small>(<c:out value="${p}"/>)</small></h3>
<t:form action="savePalette" target="status">
<t:field path="${p}.@id" label="Role ID"/>
<t:field path="${p}.@label" label="Label"/>
</t:form>
