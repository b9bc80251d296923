<%@ page pageEncoding="UTF-8" %>
<p>A behavior file: behaviors (actions with their preconditions and corrections) and hot fields for transaction fields. Open one from the tree to edit it.</p>
