<%@ page pageEncoding="UTF-8" %>
<p>An option list file: named lists of code and display values for select fields. Dynamic list templates are listed with them. Open one from the tree to edit it.</p>
