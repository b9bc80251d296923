<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head>
<title>Toolkit</title>
</head>
<body>
<h1>Toolkit</h1>
<p>Version <c:out value="${versionNumber}"/></p>
<table width="100%">
<tr>
<td valign="top" width="25%"><div id="tree">Loading...</div></td>
<td valign="top"><iframe name="content" width="100%" height="700"
  src="${webContentPrefix}Toolkit?action=cover&amp;type=products"></iframe></td>
</tr>
</table>
<script>
var prefix = '${webContentPrefix}Toolkit?';
function link(node) {
  var q = encodeURIComponent;
  if (node.isBottom) return 'action=init&product=' + q(node.productId) + '&artifactId=' + q(node.id);
  var url = 'action=cover&type=' + q(node.cover);
  if (node.productId) url += '&productId=' + q(node.productId);
  if (node.cover === 'artifactContent') url += '&artifactType=' + q(node.productType);
  return url;
}
function render(nodes) {
  var ul = document.createElement('ul');
  nodes.forEach(function (node) {
    var li = document.createElement('li');
    var a = document.createElement('a');
    a.href = prefix + link(node);
    a.target = 'content';
    a.id = 'node_' + node.id;
    a.textContent = node.label;
    li.appendChild(a);
    if (node.isBottom) {
      var cover = document.createElement('a');
      cover.href = prefix + 'action=cover&type=artifactContent&productId=' + encodeURIComponent(node.productId)
        + '&artifactType=' + encodeURIComponent(node.productType) + '&artifactId=' + encodeURIComponent(node.id);
      cover.target = 'content';
      cover.textContent = 'cover';
      li.appendChild(document.createTextNode(' '));
      li.appendChild(cover);
    }
    if (node.children && node.children.length) li.appendChild(render(node.children));
    ul.appendChild(li);
  });
  return ul;
}
fetch(prefix + 'action=menu', {credentials: 'same-origin'})
  .then(function (r) { return r.json(); })
  .then(function (menu) {
    var tree = document.getElementById('tree');
    tree.textContent = '';
    tree.appendChild(render(menu.items));
    // After a create the artifact just made (focusId) is opened, as a click on it would.
    var focusId = '<c:out value="${param.focusId}"/>';
    var focus = focusId && document.getElementById('node_' + focusId);
    if (focus) focus.click();
  });
</script>
</body>
</html>
