<%@ include file="taglibs.jspf" %>
<%-- Included by /toolkit/shared/pageEntityLists.jsp (SP.keyForm) under the lists of a XARC operand
     (param.path): uses the field of the last refresh. XARC field entries read "uniqueId|id": the
     key parts go to field@transactionKey/@pageKey/@pageElementKey/@fieldKey (Save artifact joins them
     into @fieldKey "transaction/page/section/uniqueId") and the id to the field's text. With no field
     chosen the field stays "Any" (key "*", field "undefined"), which Save artifact refuses. --%>
<c:set var="key" value="${requestScope.PAGEENTITYDATA.compoundKeyProvider}"/>
<c:set var="op" value="${param.path}"/>
<c:set var="chosenField" value="${key.fieldElementId}"/>
<c:set var="any" value="${not fn:contains(chosenField, '|')}"/>
<t:form action="savePalette" target="status" button="Use this field">
<c:set var="keep" value="field"/><%@ include file="clearOthers.jspf" %>
<input type="hidden" name="<c:out value='${op}'/>.field.@transactionKey" value="<c:out value='${key.transactionId}'/>"/>
<input type="hidden" name="<c:out value='${op}'/>.field.@pageKey" value="<c:out value='${key.pageId}'/>"/>
<input type="hidden" name="<c:out value='${op}'/>.field.@pageElementKey" value="<c:out value='${key.pageElementId}'/>"/>
<input type="hidden" name="<c:out value='${op}'/>.field.@fieldKey" value="<c:out value="${any ? '*' : fn:substringBefore(chosenField, '|')}"/>"/>
<input type="hidden" name="<c:out value='${op}'/>.field" value="<c:out value="${any ? 'undefined' : fn:substringAfter(chosenField, '|')}"/>"/>
Field: <c:out value="${any ? 'Any' : fn:substringAfter(chosenField, '|')}"/>
</t:form>
