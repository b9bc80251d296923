<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="t" tagdir="/WEB-INF/tags" %>
<%-- The form that adds a view: its type (mutuallyExclusiveFieldSets gives it two field sets) and class. --%>
<t:form action="addView" target="editorFrame" button="Add view">
<input type="hidden" name="path" value="view"/>
<label>Type <input type="text" name="type" list="viewTypes" value=""/></label>
<datalist id="viewTypes"><option value="mutuallyExclusiveFieldSets"></option></datalist><br/>
<label>Class <input type="text" name="viewClass" value=""/></label><br/>
</t:form>
