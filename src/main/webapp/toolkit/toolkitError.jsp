<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<p>Not saved:</p>
<ul><c:forEach items="${toolkitData.messages}" var="message"><li><c:out value="${message}"/></li></c:forEach></ul>
