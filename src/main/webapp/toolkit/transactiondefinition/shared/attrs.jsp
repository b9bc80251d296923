<%@ include file="taglibs.jspf" %>
<%-- A form saving values of one element (param base): param attrs lists "suffix:Label" pairs, the
     suffix added to base (".@legend", or "" for the element's text); param save is savePalette
     (default) or saveDialog. An emptied value removes the attribute (the element, for its text). --%>
<c:set var="b" value="${param.base}"/>
<t:form action="${empty param.save ? 'savePalette' : param.save}" target="status">
<c:forTokens items="${param.attrs}" delims="," var="a">
<t:field path="${b}${fn:substringBefore(a, ':')}" label="${fn:substringAfter(a, ':')}"/>
</c:forTokens>
</t:form>
