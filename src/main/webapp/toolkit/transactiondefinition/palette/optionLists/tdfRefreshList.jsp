<%@ include file="/toolkit/transactiondefinition/shared/taglibs.jspf" %>
<%-- refreshTDFList: the pages of the chosen page library (pageLibraryPages), saved with the library as the imported page. --%>
<t:form action="savePalette" target="status">
<input type="hidden" name="<c:out value='${param.path}'/>.@fileName" value="<c:out value='${param.selectedPageLibrary}'/>"/>
<label>Page <select name="<c:out value='${param.path}'/>.@id">${pageLibraryPages}</select></label>
</t:form>
