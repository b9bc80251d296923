<%@ page contentType="text/html; charset=UTF-8" %>
<%-- The view file's menu: add a view. --%>
<h3>Menu</h3>
<jsp:include page="/toolkit/views/addView.jsp"/>
