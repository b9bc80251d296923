<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><title><c:out value="${artifactTitle}"/></title></head>
<body>
<jsp:include page="/toolkit/shared/coverDetails.jsp"/>
</body>
</html>
