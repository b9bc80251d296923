<%@ page pageEncoding="UTF-8" %>
<p>A XARC rule file: validation rules, each with its operands and messages of a given severity. Open one from the tree to edit it.</p>
