<%@ page pageEncoding="UTF-8" %>
<p>A property file: the product's settings, one key=value a line. Open one from the tree to edit it as text.</p>
