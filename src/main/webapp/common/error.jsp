<%@ page contentType="text/html; charset=UTF-8" isErrorPage="true" %>
<html><body>
<h3>Error</h3>
<pre><%= exception != null ? exception.getMessage() : request.getAttribute("javax.servlet.error.message") %></pre>
</body></html>
