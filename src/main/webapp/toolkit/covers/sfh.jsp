<%@ page pageEncoding="UTF-8" %>
<p>An SFH file, kept as uploaded; each upload adds a new one rather than replacing one.</p>
