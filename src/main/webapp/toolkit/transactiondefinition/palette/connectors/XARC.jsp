<%@ include file="/toolkit/transactiondefinition/shared/taglibs.jspf" %>
<%-- Palette of an XARC connector (loaded with type=XARC, so xarcListData holds its rules' lists). --%>
<c:set var="b" value="${toolkitData.basePath}"/>
<jsp:include page="/toolkit/transactiondefinition/shared/element.jsp"><jsp:param name="heading" value="Connector"/><jsp:param name="attrs" value=".@title:Title,.@id:ID"/></jsp:include>
<h4>XARC rules</h4>
<c:if test="${fn:length(xarcListData.sources) > 0}"><c:forEach begin="0" end="${fn:length(xarcListData.sources) - 1}" var="i">
<jsp:include page="/toolkit/transactiondefinition/shared/xarcRule.jsp"><jsp:param name="rule" value="${b}.xarcRules[${i}]"/><jsp:param name="i" value="${i}"/></jsp:include>
</c:forEach></c:if>
<p><t:link action="addConnectorXARCRule" path="${b}.xarcRules" type="XARC" target="_self">Add XARC rule</t:link></p>
