<%@ page contentType="text/html; charset=UTF-8" %>
<!DOCTYPE html>
<html>
<head><title>Unsupported browser</title></head>
<body>
<h1>Unsupported browser</h1>
<p>The toolkit needs Internet Explorer 8 or later, or another current browser.</p>
</body>
</html>
