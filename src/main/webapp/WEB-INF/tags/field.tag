<%-- One labelled text input named by its data path, showing the working copy's value. --%>
<%@ tag body-content="empty" %>
<%@ attribute name="path" required="true" %>
<%@ attribute name="label" required="true" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="tk" uri="/WEB-INF/toolkit.tld" %>
<label><c:out value="${label}"/> <input type="text" name="<c:out value='${path}'/>" value="<c:out value='${tk:getFieldValue(toolkitData, path, "")}'/>"/></label><br/>
