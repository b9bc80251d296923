<%@ page pageEncoding="UTF-8" %>
<p>A XARC reference file: kept as uploaded and listed with the XARC rules; the toolkit does not edit it.</p>
