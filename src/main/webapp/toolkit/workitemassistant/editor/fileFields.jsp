<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="tk" uri="/WEB-INF/toolkit.tld" %>
<%-- addFileType&path=section[n].codeListRef: the new file type, <basePath>[currentIndex], an option list
     (@source = option-list file, @target = list id). Choosing the file loads its lists (getOptionTarget) below. --%>
<c:set var="p" value="${toolkitData.basePath}[${toolkitData.currentIndex}]"/>
<c:set var="frame" value="fileTarget${toolkitData.currentIndex}"/>
<h3>New file type <small>(<c:out value="${p}"/>)</small></h3>
<form method="post" action="${pageContext.request.contextPath}/ToolkitFrontServlet" target="<c:out value='${frame}'/>">
<input type="hidden" name="action" value="getOptionTarget"/>
<input type="hidden" name="product" value="<c:out value='${param.product}'/>"/>
<input type="hidden" name="artifactId" value="<c:out value='${param.artifactId}'/>"/>
<input type="hidden" name="path" value="<c:out value='${p}'/>"/>
<label>Option list file <select name="optionList">${tk:getCodeListOptionsHTML(toolkitData, tk:getFieldValue(toolkitData, p += '.@source', ''))}</select></label>
<input type="submit" value="Show its lists"/>
</form>
<iframe name="<c:out value='${frame}'/>" width="100%" height="120"></iframe>
