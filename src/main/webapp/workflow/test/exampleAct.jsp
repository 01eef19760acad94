<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="com.ixdevia.wf.work.WorkService, com.ixdevia.wf.def.ProcessDefService,
    com.ixdevia.wf.def.proc.WfprocModel, com.ixdevia.wf.def.table.WftableModel, com.ixdevia.wf.inst.ProcessInstService" %>
<%@ taglib prefix="wf" uri="/WEB-INF/wf.tld" %>
<%-- Example activity page: an activity shows it through its FORWARD_PAGE attribute (PageRedirectApp).
     The fields show the row of the process's table that a select application (TableSelectApp) read,
     else the request's values. --%>
<%
    WfprocModel proc = ProcessInstService.getInstance().getProc(Integer.parseInt(request.getParameter("PROC_ID")));
    WftableModel table = proc.getTableid() == null ? null : ProcessDefService.getInstance().getTableDef().getTable(proc.getTableid());
%>
<html>
<head>
<title>Workflow</title>
<script src="<%= request.getContextPath() %>/jspeed/js/common.js"></script>
</head>
<body>
<h2><wf:processTitle/> - <wf:activityTitle defaultTitle="Activity"/></h2>
<form name="wfForm" method="post" action="<%= request.getContextPath() %>/WFServlet">
<%= WorkService.getInstance().setHiddenInputHtml(request) %>
<input type="hidden" name="wf.work.WFEngine.APP_RETURN_VALUE" value="success">
<wf:wf id="<%= table == null ? null : table.getTablename() %>">
<table border="1" cellpadding="4">
<wf:fieldList>
<tr><th><wf:item type="title"/></th><td><wf:item/></td></tr>
</wf:fieldList>
</table>
</wf:wf>
<p>
<button type="submit" onclick="this.form.WORK_STATUS_CD.value='ACTIVE'">Save</button>
<button type="submit" onclick="this.form.WORK_STATUS_CD.value='FINISHED'">Complete</button>
<a href="<%= request.getContextPath() %>/workflow/test/procInstList.jsp">Work list</a>
</p>
</form>
</body>
</html>
