<%@ include file="../shared/taglibs.jspf" %>
<%-- loadPalette of a custom condition (path …where[0].javaclass[n]): the Java class that decides it. --%>
<h3>Custom condition</h3>
<t:form action="savePalette" target="status">
<t:field path="${toolkitData.basePath}" label="Java class"/>
</t:form>
