<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%-- addOptionList: the new list (basePath optionList, currentIndex its index) with its first option. --%>
<c:set var="listPath" value="${toolkitData.basePath}[${toolkitData.currentIndex}]" scope="request"/>
<c:set var="elementPath" value="${listPath}" scope="request"/>
<p>Option list added: give it an ID, a title and its first option.</p>
<jsp:include page="/toolkit/codelists/elementForm.jsp"/>
<jsp:include page="/toolkit/codelists/listTree.jsp"/>
