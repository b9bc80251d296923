<%@ include file="/toolkit/transactiondefinition/shared/taglibs.jspf" %>
<%-- Palette of a page imported from a page library: the library (@fileName) and its page (@id). --%>
<c:set var="b" value="${toolkitData.basePath}"/>
<h3>Imported page</h3>
<t:form action="savePalette" target="status">
<label>Page library <select name="<c:out value='${b}'/>.@fileName"><option value="">Select One</option>${pageLibraryList}</select></label><br/>
<label>Page <select name="<c:out value='${b}'/>.@id">${pageLibraryPages}</select></label><br/>
<t:field path="${b}.@title" label="Title (optional)"/>
</t:form>
<t:form action="refreshTDFList" target="libraryPages" button="Show the pages of">
<input type="hidden" name="path" value="<c:out value='${b}'/>"/>
<select name="selectedPageLibrary">${pageLibraryList}</select></t:form>
<iframe name="libraryPages" width="100%" height="90"></iframe>
<jsp:include page="/toolkit/transactiondefinition/shared/usage.jsp"/>
