<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><title>Artifact locked</title></head>
<body>
<h1>Artifact locked</h1>
<p>Artifact <c:out value="${param.artifactId}"/> of product <c:out value="${param.product}"/>
is being edited in another session. Try again when that session has finished with it.</p>
<p><a href="${pageContext.request.contextPath}/Toolkit?action=startup" target="_top">Back to the start page</a></p>
</body>
</html>
