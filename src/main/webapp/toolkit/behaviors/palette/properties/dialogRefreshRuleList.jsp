<%@ page contentType="text/html; charset=UTF-8" %>
<%-- The rules of the library chosen (refreshXarcRulesList): RULELIBRARYOPTIONS. --%>
<select name="ruleId">${RULELIBRARYOPTIONS}</select>
