<%@ page contentType="text/html; charset=UTF-8" %>
<%-- Included by the shell on init for a property file: the text is read-only here; Rename changes its title. --%>
<p>Read only. Use Rename above to change the title or description.</p>
