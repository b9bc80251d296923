<%@ include file="taglibs.jspf" %>
<%-- Marks the node (param node) deleted; it is removed when the artifact is saved. --%>
<t:form action="savePalette" target="status" button="Delete"><input type="hidden" name="<c:out value='${param.node}'/>.@delete" value="true"/></t:form>
