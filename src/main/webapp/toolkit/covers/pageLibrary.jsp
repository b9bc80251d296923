<%@ page pageEncoding="UTF-8" %>
<p>A page library: a collection of pages that transaction definitions share. Open one from the tree to edit it.</p>
