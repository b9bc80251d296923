<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/toolkit/behaviors/shared/taglibs.jspf" %>
<%-- A list to refresh just added to a hot field (addRefreshList): PAGEENTITYDATA, basePath is its path. --%>
<h4>New list to refresh</h4>
<c:set var="keyData" value="${PAGEENTITYDATA}"/><c:set var="keyPath" value="${toolkitData.basePath}"/>
<c:set var="keyHint" value="${true}"/><c:set var="keyDelete" value="${true}"/>
<%@ include file="/toolkit/behaviors/shared/keyRow.jspf" %>
<%@ include file="/toolkit/behaviors/shared/scripts.jspf" %>
