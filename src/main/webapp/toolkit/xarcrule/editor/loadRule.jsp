<%@ include file="../shared/taglibs.jspf" %>
<%-- loadEntry: the tree of the rule at path (rule[n]); without one, the trees of every rule. --%>
<p><t:link action="loadEntry" path="rule" target="editorFrame">All rules</t:link>
 | <t:link action="addRule" path="rule" target="editorFrame">Add a rule</t:link></p>
<c:choose>
<c:when test="${fn:startsWith(param.path, 'rule[') and fn:endsWith(param.path, ']')}">
<c:set var="r" value="${param.path}"/>
<%@ include file="../shared/ruleTree.jspf" %>
</c:when>
<c:otherwise>
<c:forEach begin="1" end="${tk:getCount(toolkitData, 'rule')}" var="ruleIndexNumber"><c:set var="ruleIndex" value="${ruleIndexNumber - 1}"/>
<c:set var="r" value="${'rule[' += ruleIndex += ']'}"/>
<%@ include file="../shared/ruleTree.jspf" %>
</c:forEach>
</c:otherwise>
</c:choose>
