<%@ page contentType="text/html; charset=UTF-8" %>
<%-- Included by the shell on init: the first menu, the assistant's sections. --%>
<jsp:include page="/toolkit/workitemassistant/shared/sections.jsp"/>
