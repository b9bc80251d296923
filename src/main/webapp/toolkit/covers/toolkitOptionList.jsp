<%@ page pageEncoding="UTF-8" %>
<p>A toolkit option list: the lists of values the toolkit's own editor pages offer.</p>
