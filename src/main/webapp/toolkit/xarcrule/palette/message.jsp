<%@ include file="../shared/taglibs.jspf" %>
<%-- loadPalette of a message (path rule[n].action.message[m]): text, class and severity. --%>
<c:set var="m" value="${param.path}"/>
<h3>Message</h3>
<t:form action="savePalette" target="status">
<label>Text <textarea name="<c:out value='${m}'/>.text" rows="3" cols="40"><c:out value="${tk:getFieldValue(toolkitData, m += '.text', '')}"/></textarea></label><br/>
<t:field path="${m += '.@messageClass'}" label="Message class"/>
<label>Severity
<c:set var="selName" value="${m += '.@severity'}"/><c:set var="selValue" value="${tk:getFieldValue(toolkitData, selName, '')}"/><c:set var="selOptions" value="=(none),${severities}"/>
<%@ include file="../shared/select.jspf" %></label><br/>
</t:form>
