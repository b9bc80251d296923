<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="t" tagdir="/WEB-INF/tags" %>
<%-- loadMoveDialog&path=section[n]: place the section before or after another one; applied when the artifact is saved. --%>
<c:set var="p" value="${toolkitData.basePath}"/>
<h3>Move <c:out value="${p}"/></h3>
<t:form action="saveDialog" target="status" button="Move">
<label><select name="<c:out value='${p}'/>.@order"><option value="before">before</option><option value="after">after</option></select></label>
<label>section <select name="<c:out value='${p}'/>.@movePath">${moveData.workItemAssistantResults}</select></label>
</t:form>
<p>The move is made when the artifact is saved.</p>
