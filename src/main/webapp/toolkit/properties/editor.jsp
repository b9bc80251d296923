<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%-- Included by the shell on init for a property file: its text (PropertyFileCommand sets toolkitData.fileContents). --%>
<pre><c:out value="${toolkitData.fileContents}"/></pre>
