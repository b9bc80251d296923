<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/toolkit/behaviors/shared/taglibs.jspf" %>
<%-- Menu of the additional fields to shred. --%>
<h3>Additional fields to shred</h3>
<ul>
<li><t:link action="addAdditionalFieldToShred" path="additionalFieldToShred" target="editorFrame">Add a field to shred</t:link></li>
<li><t:link action="loadEntry" path="additionalFieldToShred" target="editorFrame">List the fields to shred</t:link></li>
</ul>
