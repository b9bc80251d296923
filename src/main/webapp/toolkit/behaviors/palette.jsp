<%@ page pageEncoding="UTF-8" %>
<%@ include file="/toolkit/behaviors/shared/taglibs.jspf" %>
<%-- Shell palette of a behavior file, before a node is chosen. --%>
<p>Choose a behavior, hot field or additional field to shred to see its properties below.
Changes are kept until Save artifact.</p>
<p>Key delimiter: <c:out value="${tk:getFieldValue(toolkitData, 'delimiter', '/')}"/></p>
