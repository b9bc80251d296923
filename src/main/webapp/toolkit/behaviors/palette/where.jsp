<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/toolkit/behaviors/shared/taglibs.jspf" %>
<%-- A precondition just added (addWhere): WHEREDATA, basePath is its path. --%>
<h4>New precondition</h4>
<t:form action="savePalette" target="status">
<table>
<%@ include file="/toolkit/behaviors/shared/whereHead.jspf" %>
<c:set var="where" value="${WHEREDATA}"/><c:set var="wherePath" value="${toolkitData.basePath}"/>
<%@ include file="/toolkit/behaviors/shared/whereRow.jspf" %>
</table>
<datalist id="preconditionFields"></datalist>
</t:form>
<%@ include file="/toolkit/behaviors/shared/scripts.jspf" %>
