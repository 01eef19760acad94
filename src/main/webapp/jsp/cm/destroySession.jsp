<%@ page contentType="text/html; charset=UTF-8" %>
<% session.invalidate(); %>
<html><body>Signed out. <a href="<%= request.getContextPath() %>/login?USER_ID=1">Sign in</a></body></html>
