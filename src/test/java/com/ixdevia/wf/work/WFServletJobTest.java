package com.ixdevia.wf.work;

import static org.junit.Assert.*;

import java.util.HashMap;
import jspeed.base.jdbc.CacheResultSet;
import jspeed.base.query.DBAssistant;
import org.junit.Test;

public class WFServletJobTest {
    static Http serve(Http h) throws Exception {
        new WFServlet().service(h.request(), h.response());
        return h;
    }

    /** The user's open work item of an instance, as the work list page finds it. */
    static WorkItem openWork(int userId, String instId) throws Exception {
        WorkItem[] items = (WorkItem[]) WorkService.getInstance().listMyWork(userId, 0, 100).get("WORK_LIST");
        for (WorkItem w : items)
            if (w.getInstId().toString().equals(instId) && "READY".equals(w.getWorkStatusCd())) return w;
        return null;
    }

    static String row(SampleProcess p, String instId) throws Exception {
        DBAssistant dba = new DBAssistant(p);
        try {
            CacheResultSet rs = new com.ixdevia.wf.internal.dao.CommonDAO(dba).executeQuery("t",
                    "SELECT TITLE, AMOUNT FROM " + p.table + " WHERE INST_ID = ?", new Object[]{instId});
            return rs.next() ? rs.getString("TITLE") + " " + rs.getString("AMOUNT") : null;
        } finally {
            dba.close();
        }
    }

    @Test
    public void startSubmitOpenAndComplete() throws Exception {
        SampleProcess p = SampleProcess.create(false);
        Http open = serve(new Http(1).param("PROC_ID", p.procId).param("PROC_VER_ID", p.verId));
        assertEquals(SampleProcess.PAGE, open.forward);
        assertEquals(p.request.toString(), open.fwd("ACT_ID"));

        Http submit = new Http(1);
        submit.params.putAll(open.forwardParams);
        serve(submit.param("TITLE", "Chairs").param("AMOUNT", "500").param("WORK_STATUS_CD", "FINISHED"));
        String inst = submit.fwd("INST_ID");
        assertTrue(submit.forward, submit.forward.startsWith("/workflow/test/procInstList.jsp?INST_ID=" + inst + "&"));
        assertEquals("Chairs 500", row(p, inst));
        assertEquals(0, WorkService.getInstance().listWorkByActId(Integer.parseInt(inst), p.finish.intValue()).length);

        WorkItem w = openWork(2, inst);
        assertEquals(p.approve, w.getActId());
        Http o = serve(new Http(2).param("PROC_ID", w.getProcId()).param("PROC_VER_ID", w.getProcVerId()).param("INST_ID", inst)
                .param("PAR_INST_ID", w.getParInstId()).param("ACT_ID", w.getActId()).param("WORK_ID", w.getWorkId())
                .param("CRE_TRS_ID", w.getCreTrsId()).param("INST_STATUS_CD", "ACTIVE").param("INST_CLASS_CD", "ACT_INIT"));
        assertEquals(SampleProcess.PAGE, o.forward);
        Http done = new Http(2);
        done.params.putAll(o.forwardParams);
        serve(done.param("WORK_STATUS_CD", "FINISHED"));
        assertEquals("FINISHED", WorkService.getInstance().getProcInst(Integer.parseInt(inst)).getInstStatusCd());
        HashMap m = WorkService.getInstance().getProcInst(Integer.parseInt(inst)).toHashMap("en-US");
        assertEquals("Chairs", m.get("INST_NAME"));
        assertNotNull(m.get("PROC_NAME"));
    }

    /** A view closes the DBAssistant that the engine made and keeps the one a caller supplied. */
    @Test
    public void viewClosesOnlyItsOwnAssistant() throws Exception {
        SampleProcess p = SampleProcess.create(false);
        Http h = new Http(1).param("PROC_ID", p.procId).param("INST_CLASS_CD", "INST_VIEW");
        jspeed.websvc.WSParam ws = new jspeed.websvc.WSParam(h.request(), h.response());
        WFEngine own = new WFEngine(new WorkParam(ws), ws);
        own.viewApp(null);
        DBAssistant mine = new DBAssistant(this);
        WFEngine given = new WFEngine(new WorkParam(ws), ws, mine);
        given.viewApp(null);
        assertTrue(own.dba.isClosed());
        assertSame(mine, given.dba);
        assertFalse(mine.isClosed());
        mine.close();
    }
}
