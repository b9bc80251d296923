<%-- A form that posts an action about the artifact being edited; its inputs are named by data path. --%>
<%@ tag body-content="scriptless" %>
<%@ attribute name="action" required="true" %>
<%@ attribute name="target" %>
<%@ attribute name="button" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<form method="post" action="${pageContext.request.contextPath}/ToolkitFrontServlet"<c:if test="${not empty target}"> target="${target}"</c:if>>
<input type="hidden" name="action" value="<c:out value='${action}'/>"/>
<input type="hidden" name="product" value="<c:out value='${param.product}'/>"/>
<input type="hidden" name="artifactId" value="<c:out value='${param.artifactId}'/>"/>
<jsp:doBody/>
<input type="submit" value="<c:out value='${empty button ? "Save" : button}'/>"/>
</form>
