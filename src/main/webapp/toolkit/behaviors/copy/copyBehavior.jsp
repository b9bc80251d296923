<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/toolkit/behaviors/shared/taglibs.jspf" %>
<%-- Copy a behavior (loadCopyDialog; basePath is where the copy will go). The copy gets a new id,
     today's date, the user as author and the title given here. --%>
<h3>Copy a behavior</h3>
<t:form action="saveDialogCopy" button="Copy">
<label>Behavior to copy <select name="sourcePath">
<c:forEach begin="1" end="${tk:getCount(toolkitData, 'behavior')}" var="n">
<c:set var="node" value="behavior[${n - 1}]"/>
<c:if test="${tk:getFieldValue(toolkitData, node.concat('.@delete'), '') != 'true'}">
<option value="<c:out value='${node}'/>"${node == param.path ? ' selected="selected"' : ''}><c:out value="${tk:getFieldValue(toolkitData, node.concat('.@title'), tk:getFieldValue(toolkitData, node.concat('.@id'), node))}"/></option>
</c:if>
</c:forEach>
</select></label><br/>
<label>Title of the copy <input type="text" name="title" value=""/></label><br/>
</t:form>
