<%@ page pageEncoding="UTF-8" %>
<p>A dynamic list template file: lists whose options are built from fields at run time. Open one from the tree to edit it.</p>
