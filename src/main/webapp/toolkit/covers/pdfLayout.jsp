<%@ page pageEncoding="UTF-8" %>
<p>A PDF layout: an XML file that places data on a PDF; kept as uploaded.</p>
