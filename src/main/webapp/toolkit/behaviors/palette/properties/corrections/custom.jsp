<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/toolkit/behaviors/shared/taglibs.jspf" %>
<c:set var="correctionFields" value="${true}"/>
<%@ include file="/toolkit/behaviors/shared/correctionType.jspf" %>
