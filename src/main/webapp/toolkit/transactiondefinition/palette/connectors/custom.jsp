<%@ page contentType="text/html; charset=UTF-8" trimDirectiveWhitespaces="true" %>
<%-- Palette of a custom connector. --%>
<jsp:include page="/toolkit/transactiondefinition/shared/element.jsp"><jsp:param name="heading" value="Connector"/><jsp:param name="attrs" value=".@title:Title,.@id:ID,.@class:Class"/></jsp:include>
