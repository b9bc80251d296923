<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="t" tagdir="/WEB-INF/tags" %>
<%@ taglib prefix="tk" uri="/WEB-INF/toolkit.tld" %>
<%-- Included by the shell on init: the assistant's ID, saved with the artifact (an empty or duplicate ID is refused). --%>
<h3>Work item assistant</h3>
<t:form action="saveArtifact" target="status" button="Save artifact with this ID">
<t:field path="@id" label="Work item assistant ID"/>
</t:form>
<p><c:out value="${tk:getCount(toolkitData, 'section')}"/> section(s). Open one from the menu.</p>
