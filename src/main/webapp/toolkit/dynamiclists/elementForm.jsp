<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<%@ taglib prefix="tk" uri="/WEB-INF/toolkit.tld" %>
<%@ taglib prefix="t" tagdir="/WEB-INF/tags" %>
<%-- The fields of a dynamic list template (with its fields) or of one template field (request attribute
     elementPath), saved into the working copy with savePalette; the shell's Save artifact stores them.
     Field values are offered from the transaction fields of the product (action autoFieldValue). --%>
<c:set var="p" value="${requestScope.elementPath}"/>
<t:form action="savePalette" target="status">
<c:choose>
<c:when test="${fn:contains(p, '.field[')}"><h3>Field</h3>
<c:set var="fieldPath" value="${p}" scope="request"/>
<jsp:include page="/toolkit/dynamiclists/fieldInputs.jsp"/>
</c:when>
<c:otherwise><h3>Dynamic list template</h3>
<t:field path="${p}.@id" label="ID"/>
<t:field path="${p}.@title" label="Title"/>
<t:field path="${p}.groupId" label="Group ID"/>
<t:field path="${p}.returnValueId" label="Return field ID"/>
<c:forEach begin="1" end="${tk:getCount(toolkitData, p += '.field')}" var="f1"><c:set var="f" value="${f1 - 1}"/>
<p>Field <c:out value="${f + 1}"/>:<br/>
<c:set var="fieldPath" value="${p}.field[${f}]" scope="request"/>
<jsp:include page="/toolkit/dynamiclists/fieldInputs.jsp"/></p>
</c:forEach>
</c:otherwise>
</c:choose>
</t:form>
<t:form action="savePalette" target="status" button="Delete"><input type="hidden" name="<c:out value='${p}'/>.@delete" value="true"/></t:form>
<c:url var="auto" value="/ToolkitFrontServlet"><c:param name="action" value="autoFieldValue"/><c:param name="product" value="${param.product}"/><c:param name="artifactId" value="${param.artifactId}"/></c:url>
<datalist id="transactionFields"></datalist>
<script>
fetch('${auto}', {credentials: 'same-origin'}).then(function (r) { return r.json(); }).then(function (store) {
  var list = document.getElementById('transactionFields');
  store.items.forEach(function (item) {
    var option = document.createElement('option');
    option.value = item.uniqueId;
    option.label = item.name;
    list.appendChild(option);
  });
});
</script>
