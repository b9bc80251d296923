<%@ include file="taglibs.jspf" %>
<%-- Where to put the node being moved or copied (param source): before or after a place of the
     request's moveTargets (option HTML). Moves are saved with saveDialog and done at Save artifact;
     param copy makes it a saveDialogCopy form with the copy's label and ids. --%>
<c:set var="s" value="${param.source}"/>
<c:choose>
<c:when test="${empty moveTargets}"><p>No place to choose here.</p></c:when>
<c:otherwise>
<t:form action="${empty param.copy ? 'saveDialog' : 'saveDialogCopy'}" target="${empty param.copy ? 'status' : 'editorFrame'}" button="${empty param.copy ? 'Move' : 'Copy'}">
<c:if test="${not empty param.copy}"><input type="hidden" name="sourcePath" value="<c:out value='${s}'/>"/>
<label>Label <input type="text" name="fieldLabel" value="<c:out value='${tk:getFieldValue(toolkitData, s += ".@label", "")} copy'/>"/></label><br/>
<label>ID <input type="text" name="fieldId" value="<c:out value='${tk:getFieldValue(toolkitData, s += ".@id", "")}Copy'/>"/></label><br/>
<label>Unique ID <input type="text" name="fieldUniqueId" value="<c:out value='${tk:getFieldValue(toolkitData, s += ".@uniqueId", "copy")}Copy'/>"/></label><br/></c:if>
<select name="<c:out value='${s}'/>.@order"><option value="before">before</option><option value="after">after</option></select>
<select name="<c:out value='${s}'/>.@movePath">${moveTargets}</select>
</t:form>
</c:otherwise>
</c:choose>
