<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="tk" uri="/WEB-INF/toolkit.tld" %>
<%-- The inputs of one template field (request attribute fieldPath): its value, offered from the product's
     transaction fields (autoFieldValue), and its type. --%>
<c:set var="fp" value="${requestScope.fieldPath}"/>
<label>Value (a field id, or the text shown between fields) <input type="text" list="transactionFields"
 name="<c:out value='${fp}'/>" value="<c:out value='${tk:getFieldValue(toolkitData, fp, "")}'/>"/></label><br/>
<c:set var="type" value="${tk:getFieldValue(toolkitData, fp += '.@type', '')}"/>
<label>Type <select name="<c:out value='${fp}'/>.@type">
<option value="id"<c:if test="${type == 'id'}"> selected</c:if>>id (a field)</option>
<option value="formatInfo"<c:if test="${type == 'formatInfo'}"> selected</c:if>>formatInfo (text)</option>
<option value="singleSpace"<c:if test="${type == 'singleSpace'}"> selected</c:if>>singleSpace (a space)</option>
</select></label><br/>
