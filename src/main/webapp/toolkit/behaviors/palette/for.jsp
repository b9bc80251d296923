<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/toolkit/behaviors/shared/taglibs.jspf" %>
<%-- A for clause just added (addFor): PAGEENTITYDATA, basePath is its path. --%>
<h4>New for</h4>
<c:set var="keyData" value="${PAGEENTITYDATA}"/><c:set var="keyPath" value="${toolkitData.basePath}"/>
<c:set var="keyHint" value="${false}"/><c:set var="keyDelete" value="${true}"/>
<%@ include file="/toolkit/behaviors/shared/keyRow.jspf" %>
<%@ include file="/toolkit/behaviors/shared/scripts.jspf" %>
