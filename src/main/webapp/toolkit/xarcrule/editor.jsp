<%@ include file="shared/taglibs.jspf" %>
<%-- Included by the shell on init: the rules of the library, each opening its tree. --%>
<c:set var="rules" value="${tk:getCount(toolkitData, 'rule')}"/>
<h3>Rules</h3>
<c:if test="${rules == 0}"><p>No rules yet: add one from the menu.</p></c:if>
<ul>
<c:forEach begin="1" end="${rules}" var="iNumber"><c:set var="i" value="${iNumber - 1}"/>
<c:set var="r" value="${'rule[' += i += ']'}"/>
<li><t:link action="loadEntry" path="${r}" target="editorFrame"><c:out value="${tk:getFieldValue(toolkitData, r += '.@name', '(no name)')}"/></t:link>
 <c:out value="${tk:getFieldValue(toolkitData, r += '.@title', '')}"/>
 [<t:link action="loadMenu" path="${r}" target="menuFrame">menu</t:link>]
 [<t:link action="loadPalette" path="${r}" target="paletteFrame">properties</t:link>]</li>
</c:forEach>
</ul>
