<%@ include file="/toolkit/behaviors/shared/taglibs.jspf" %>
<%-- The XARC rule an altered property runs (included by loadPropertyRow.jsp; basePath is the property):
     RULELIBRARY (libraries) and RULELIBRARYOPTIONS (rules of the chosen library). --%>
<c:set var="node" value="${toolkitData.basePath}.xarcRules"/>
<h4>XARC rule</h4>
<form method="post" action="${pageContext.request.contextPath}/ToolkitFrontServlet" target="status" data-path="<c:out value='${toolkitData.basePath}'/>">
<input type="hidden" name="action" value="savePalette"/>
<input type="hidden" name="product" value="<c:out value='${param.product}'/>"/>
<input type="hidden" name="artifactId" value="<c:out value='${param.artifactId}'/>"/>
<label>Rule library <select name="<c:out value='${node}'/>.@ruleLibraryId" onchange="tkRefreshRules(this.form, this, this.form.querySelector('select[data-rules]'))">${RULELIBRARY}</select></label><br/>
<label>Rule <select name="<c:out value='${node}'/>.@ruleId" data-rules="true">${RULELIBRARYOPTIONS}</select></label><br/>
<input type="submit" value="Save"/>
</form>
<%@ include file="/toolkit/behaviors/shared/scripts.jspf" %>
