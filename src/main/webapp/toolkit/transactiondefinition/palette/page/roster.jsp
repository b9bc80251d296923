<%@ page contentType="text/html; charset=UTF-8" trimDirectiveWhitespaces="true" %>
<%-- Palette of a roster page. --%>
<jsp:include page="/toolkit/transactiondefinition/shared/element.jsp"><jsp:param name="heading" value="Page"/><jsp:param name="attrs" value=".@title:Title,.@id:ID,.@description:Description"/></jsp:include>
