<%@ page pageEncoding="UTF-8" %>
<p>A PDF document, stored and downloaded as it was uploaded.</p>
