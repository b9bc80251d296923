<%@ page contentType="text/html; charset=UTF-8" %>
<%-- reloadInitialMenu[&deleteId=section[n]]: the first menu again; a section marked deleted is removed with "Remove on save", then Save artifact. --%>
<jsp:include page="/toolkit/workitemassistant/shared/sections.jsp"/>
