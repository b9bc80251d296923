<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/toolkit/behaviors/shared/taglibs.jspf" %>
<c:set var="correctionFields" value="${false}"/>
<%@ include file="/toolkit/behaviors/shared/correctionType.jspf" %>
