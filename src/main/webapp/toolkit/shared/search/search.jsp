<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="t" tagdir="/WEB-INF/tags" %>
<c:url var="items" value="/ToolkitFrontServlet"><c:param name="action" value="searchItems"/><c:param name="product" value="${param.product}"/><c:param name="artifactId" value="${param.artifactId}"/><c:param name="path" value="${toolkitData.basePath}"/></c:url>
<c:url var="entry" value="/ToolkitFrontServlet"><c:param name="action" value="loadEntry"/><c:param name="product" value="${param.product}"/><c:param name="artifactId" value="${param.artifactId}"/></c:url>
<p>Search: <input type="text" id="search"/></p>
<ul id="results"></ul>
<script>
fetch('${items}', {credentials: 'same-origin'}).then(function (r) { return r.json(); }).then(function (store) {
  var input = document.getElementById('search');
  function show() {
    var list = document.getElementById('results');
    list.textContent = '';
    store.items.filter(function (item) { return String(item.name).toLowerCase().indexOf(input.value.toLowerCase()) > -1; })
      .forEach(function (item) {
        var a = document.createElement('a');
        a.href = '${entry}&path=' + encodeURIComponent(item.uniqueId);
        a.textContent = item.name;
        var li = document.createElement('li');
        li.appendChild(a);
        list.appendChild(li);
      });
  }
  input.oninput = show;
  show();
});
</script>
