<%@ page contentType="text/html; charset=UTF-8" trimDirectiveWhitespaces="true" %>
<%-- Palette of a balloon field helper. --%>
<jsp:include page="/toolkit/transactiondefinition/shared/element.jsp"><jsp:param name="heading" value="Field helper"/><jsp:param name="attrs" value=":Balloon text"/></jsp:include>
