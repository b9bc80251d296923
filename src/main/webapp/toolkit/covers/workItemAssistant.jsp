<%@ page pageEncoding="UTF-8" %>
<p>A work item assistant: the sections and options that guide a user through a work item. Open one from the tree to edit it.</p>
