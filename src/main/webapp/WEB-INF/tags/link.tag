<%-- A link that sends an action about the artifact being edited (product and artifactId of this request), with path, type and any other attribute as parameters. --%>
<%@ tag body-content="scriptless" dynamic-attributes="more" %>
<%@ attribute name="action" required="true" %>
<%@ attribute name="path" %>
<%@ attribute name="type" %>
<%@ attribute name="target" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:url var="href" value="/ToolkitFrontServlet"><c:param name="action" value="${action}"/><c:param name="product" value="${param.product}"/><c:param name="artifactId" value="${param.artifactId}"/><c:if test="${not empty path}"><c:param name="path" value="${path}"/></c:if><c:if test="${not empty type}"><c:param name="type" value="${type}"/></c:if><c:forEach items="${more}" var="p"><c:param name="${p.key}" value="${p.value}"/></c:forEach></c:url>
<a href="<c:out value='${href}'/>"<c:if test="${not empty target}"> target="${target}"</c:if>><jsp:doBody/></a>
