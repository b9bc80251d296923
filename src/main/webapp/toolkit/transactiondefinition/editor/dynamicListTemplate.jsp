<%@ include file="/toolkit/transactiondefinition/shared/taglibs.jspf" %>
<%-- addDynamicList (basePath dynamicListTemplate): the template's id and title. --%>
<h3>Dynamic list template</h3>
<jsp:include page="/toolkit/transactiondefinition/shared/attrs.jsp"><jsp:param name="base" value="${toolkitData.basePath}"/><jsp:param name="attrs" value=".@id:ID,.@title:Title"/></jsp:include>
