<%@ page contentType="text/html; charset=UTF-8" trimDirectiveWhitespaces="true" %>
<%-- Palette of a index section. --%>
<jsp:include page="/toolkit/transactiondefinition/shared/element.jsp"><jsp:param name="heading" value="Section"/><jsp:param name="attrs" value=".@legend:Legend,.@id:ID"/></jsp:include>
