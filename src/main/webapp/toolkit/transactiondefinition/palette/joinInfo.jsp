<%@ page contentType="text/html; charset=UTF-8" trimDirectiveWhitespaces="true" %>
<%-- Palette of a roster's join. --%>
<jsp:include page="/toolkit/transactiondefinition/shared/element.jsp"><jsp:param name="heading" value="Join"/><jsp:param name="attrs" value=".@id:ID,.@title:Title"/></jsp:include>
