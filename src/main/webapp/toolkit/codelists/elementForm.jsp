<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<%@ taglib prefix="tk" uri="/WEB-INF/toolkit.tld" %>
<%@ taglib prefix="t" tagdir="/WEB-INF/tags" %>
<%-- The fields of an option list (with its options) or of one option (request attribute elementPath), saved
     into the working copy with savePalette; the shell's Save artifact stores them. --%>
<c:set var="p" value="${requestScope.elementPath}"/>
<t:form action="savePalette" target="status">
<c:choose>
<c:when test="${fn:contains(p, '.option[')}"><h3>Option</h3>
<t:field path="${p}.@value" label="Value"/>
<t:field path="${p}" label="Text"/>
</c:when>
<c:otherwise><h3>Option list</h3>
<t:field path="${p}.@id" label="ID"/>
<t:field path="${p}.@title" label="Title"/>
<c:forEach begin="1" end="${tk:getCount(toolkitData, p += '.option')}" var="o1"><c:set var="o" value="${o1 - 1}"/>
<p>Option <c:out value="${o + 1}"/>:
<t:field path="${p}.option[${o}].@value" label="Value"/>
<t:field path="${p}.option[${o}]" label="Text"/></p>
</c:forEach>
</c:otherwise>
</c:choose>
</t:form>
<t:form action="savePalette" target="status" button="Delete"><input type="hidden" name="<c:out value='${p}'/>.@delete" value="true"/></t:form>
