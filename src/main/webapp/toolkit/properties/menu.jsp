<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%-- Included by the shell on init for a property file. --%>
<h3>Property file</h3>
<p><c:out value="${toolkitData.artifact.title}"/></p>
