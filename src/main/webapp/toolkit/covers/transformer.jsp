<%@ page pageEncoding="UTF-8" %>
<p>A transformer file, kept as uploaded.</p>
