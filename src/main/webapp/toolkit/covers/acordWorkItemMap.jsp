<%@ page pageEncoding="UTF-8" %>
<p>An ACORD to work item map: which ACORD XML path fills which work item property. Each product gets one when it is created; the toolkit does not edit it.</p>
