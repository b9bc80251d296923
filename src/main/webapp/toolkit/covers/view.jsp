<%@ page pageEncoding="UTF-8" %>
<p>A view file: a set of views, each a named list of fields. Open one from the tree to edit it.</p>
