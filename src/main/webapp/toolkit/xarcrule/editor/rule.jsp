<%@ include file="../shared/taglibs.jspf" %>
<%-- addRule and copyRule: the new rule (rule[currentIndex]), kept in the working copy until Save artifact. --%>
<c:set var="r" value="${'rule[' += toolkitData.currentIndex += ']'}"/>
<p><c:out value="${param.action == 'copyRule' ? 'Copied ' += param.path += ' into ' : 'Added '}"/><c:out value="${r}"/>.
 <t:link action="loadEntry" path="rule" target="editorFrame">All rules</t:link></p>
<%@ include file="../shared/ruleTree.jspf" %>
