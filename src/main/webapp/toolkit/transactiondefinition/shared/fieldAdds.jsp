<%@ include file="taglibs.jspf" %>
<%-- Links adding a field of each type to a page element (param element). --%>
<p>Add field:
<c:forTokens items="Checkbox,Date,File,Filterlist,Hidden,Message,Question,Radio,Selectlist,Text,Textarea" delims="," var="f">
<t:link action="add${f}" path="${param.element}.fieldElement" type="${fn:toLowerCase(f)}" target="editorFrame"><c:out value="${fn:toLowerCase(f)}"/></t:link>
</c:forTokens></p>
