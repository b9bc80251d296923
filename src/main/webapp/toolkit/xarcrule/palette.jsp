<%@ include file="shared/taglibs.jspf" %>
<%-- Included by the shell on init: the rule library's name (connectors and behaviors name the library
     by it, so a new name leaves their references behind) and title. --%>
<h3>Rule library</h3>
<t:form action="savePalette" target="status">
<t:field path="@name" label="Name"/>
<t:field path="@title" label="Title"/>
</t:form>
