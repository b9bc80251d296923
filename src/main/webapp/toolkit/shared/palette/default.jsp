<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="t" tagdir="/WEB-INF/tags" %>
<t:form action="savePalette" target="status">
<t:field path="${param.path}.@title" label="Title"/>
<t:field path="${param.path}.@description" label="Description"/>
</t:form>
