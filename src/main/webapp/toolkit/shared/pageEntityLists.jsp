<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<%-- The transaction / page / section / field lists of one compound key (request attribute PAGEENTITYDATA,
     a PageEntityListsData: option HTML per level and per inversion, and the key they were built for).
     Its form posts refreshFor with path, transaction, page, pageElement, fieldElement and the four
     <level>Inversion values, and the answer (this page again) replaces it: load it in a frame of its own.
     Parameters a caller may add, kept across refreshes (savePalette and saveArtifact skip "SP." names):
       SP.noInversion  any value: no inversion lists (for commands whose key has no inversions);
       SP.keyForm      a page under /toolkit/ included below the lists with the same request, for a
                       caller that saves the selected key itself. --%>
<c:set var="lists" value="${requestScope.PAGEENTITYDATA}"/>
<c:set var="showInversion" value="${empty param['SP.noInversion']}"/>
<form method="post" action="${pageContext.request.contextPath}/ToolkitFrontServlet">
<input type="hidden" name="action" value="refreshFor"/>
<input type="hidden" name="product" value="<c:out value='${param.product}'/>"/>
<input type="hidden" name="artifactId" value="<c:out value='${param.artifactId}'/>"/>
<input type="hidden" name="path" value="<c:out value='${param.path}'/>"/>
<c:forEach items="${param}" var="p"><c:if test="${fn:startsWith(p.key, 'SP.')}">
<input type="hidden" name="<c:out value='${p.key}'/>" value="<c:out value='${p.value}'/>"/></c:if></c:forEach>
<table>
<c:forTokens items="transaction:Transaction,page:Page,pageElement:Section,fieldElement:Field" delims="," var="level">
<c:set var="name" value="${fn:substringBefore(level, ':')}"/>
<c:set var="options" value="${lists[name == 'transaction' ? 'transactions' : name == 'page' ? 'pages' : name == 'pageElement' ? 'pageElements' : 'fieldElements']}"/>
<tr><td><c:out value="${fn:substringAfter(level, ':')}"/></td>
<c:if test="${showInversion}"><td><select name="${name}Inversion">${lists[name.concat('Inversion')]}</select></td></c:if>
<%-- A list with no selected entry gets a leading blank one, so it does not seem to hold its first entry. --%>
<td><select name="${name}"><c:if test="${not fn:contains(options, 'selected')}"><option value="" selected="selected"></option></c:if>${options}</select></td></tr>
</c:forTokens>
</table>
<input type="submit" value="Refresh lists"/>
</form>
<p>Key: <c:out value="${lists.key}"/></p>
<c:set var="keyForm" value="${param['SP.keyForm']}"/>
<c:if test="${fn:startsWith(keyForm, '/toolkit/') and fn:endsWith(keyForm, '.jsp') and not fn:contains(keyForm, '..')}">
<jsp:include page="${keyForm}"/>
</c:if>
