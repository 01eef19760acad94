<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="java.util.HashMap, com.ixdevia.common.server.user.SessionHelper, com.ixdevia.wf.def.proc.WfprocModel,
            com.ixdevia.wf.inst.ProcessInstService, com.ixdevia.wf.work.*" %>
<%-- The default work list: the signed-in user's instances and work; each open work item opens through /WFServlet. --%>
<%!
    static String h(Object o) {
        return o == null ? "" : o.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
%>
<%
    String ctx = request.getContextPath();
    String lang = (String) session.getAttribute("SESS_LANG_TYPE");
    java.math.BigDecimal userId = new SessionHelper(session).getUserId();
    if (userId == null) { response.sendRedirect(ctx + "/jsp/cm/destroySession.jsp"); return; }
    WorkService ws = WorkService.getInstance();
%>
<html>
<head><title>Work list</title></head>
<body>
<p>User <%= h(new SessionHelper(session).getLoginId()) %></p>

<h3>Start a process</h3>
<ul>
<% WfprocModel[] procs = ProcessInstService.getInstance().getMyGroupProc(new SessionHelper(session).getGroupIds(), -1);
   for (int i = 0; procs != null && i < procs.length; i++) { %>
  <li><a href="<%= ctx %>/WFServlet?PROC_ID=<%= procs[i].getProcid() %>&amp;PROC_VER_ID=<%= procs[i].getProcactiveverid() %>"><%= h(procs[i].getFieldTitle(lang)) %></a></li>
<% } %>
</ul>

<h3>My work</h3>
<table border="1" cellpadding="4">
<tr><th>Work</th><th>Instance</th><th>Activity</th><th>Status</th><th>Started</th></tr>
<% HashMap work = ws.listMyWork(userId.longValue(), 0, 100);
   WorkItem[] items = work == null ? new WorkItem[0] : (WorkItem[]) work.get("WORK_LIST");
   for (int i = 0; i < items.length; i++) {
       WorkItem w = items[i];
       boolean open = "READY".equals(w.getWorkStatusCd()) || "ACTIVE".equals(w.getWorkStatusCd()); %>
<tr>
  <td><%= w.getWorkId() %></td>
  <td><%= w.getInstId() %></td>
  <td><% if (open) { %><a href="<%= ctx %>/WFServlet?PROC_ID=<%= w.getProcId() %>&amp;PROC_VER_ID=<%= w.getProcVerId() %>&amp;INST_ID=<%= w.getInstId() %>&amp;PAR_INST_ID=<%= w.getParInstId() %>&amp;PAR_INST_ACT_ID=<%= w.getParInstActId() %>&amp;INST_TYPE_CD=<%= w.getInstTypeCd() %>&amp;ACT_ID=<%= w.getActId() %>&amp;WORK_ID=<%= w.getWorkId() %>&amp;CRE_TRS_ID=<%= w.getCreTrsId() %>&amp;WORK_STATUS_CD=<%= w.getWorkStatusCd() %>&amp;INST_STATUS_CD=ACTIVE&amp;INST_CLASS_CD=ACT_INIT"><%= h(w.getActModel().getFieldTitle(lang)) %></a><% } else { %><%= h(w.getActModel().getFieldTitle(lang)) %><% } %></td>
  <td><%= w.getWorkStatusCd() %></td>
  <td><%= w.getWorkStartDt() %></td>
</tr>
<% } %>
</table>

<h3>My instances</h3>
<table border="1" cellpadding="4">
<tr><th>Instance</th><th>Name</th><th>Process</th><th>Status</th><th>Started by</th><th>Started</th></tr>
<% HashMap insts = ws.listMyProcInst(userId.longValue(), 0, 100);
   ProcInstModel[] list = insts == null ? new ProcInstModel[0] : (ProcInstModel[]) insts.get("PROC_INST_LIST");
   for (int i = 0; i < list.length; i++) {
       HashMap m = list[i].toHashMap(lang); %>
<tr>
  <td><%= m.get("INST_ID") %></td>
  <td><%= h(m.get("INST_NAME")) %></td>
  <td><%= h(m.get("PROC_NAME")) %></td>
  <td><%= m.get("INST_STATUS_CD") %></td>
  <td><%= h(list[i].getInstStartUserName()) %></td>
  <td><%= list[i].getInstStartDt() %></td>
</tr>
<% } %>
</table>
</body>
</html>
