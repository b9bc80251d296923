<%@ page pageEncoding="UTF-8" %>
<p>A transaction definition (TDF): the pages, page elements, fields and connectors of one transaction. Open one from the tree to edit it.</p>
