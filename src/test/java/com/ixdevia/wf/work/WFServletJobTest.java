/*
 * Runs the workflow servlet and engine end to end against sample processes. serve passes an Http
 * helper's request and response through WFServlet.service and hands the same helper back, so its
 * forward and forward parameters can be read. One test opens a process, carries the open's forward
 * parameters into the submit, checks the saved business row, then opens and finishes user 2's
 * approval until the instance is FINISHED. Another checks that a child table keyed by both parent
 * keys gets the later NOTE, and a third checks which DBAssistant a view closes.
 */
package com.ixdevia.wf.work;

import static org.junit.Assert.*;

import com.ixdevia.wf.actions.table.FieldRegistModifyAction;
import com.ixdevia.wf.actions.table.MemoryReloadAction;
import com.ixdevia.wf.actions.table.TableRegistModifyAction;
import java.util.HashMap;
import jspeed.base.jdbc.CacheResultSet;
import jspeed.base.query.DBAssistant;
import org.junit.Test;

public class WFServletJobTest {
    /**
     * Returns the helper it was given, so a caller can write serve(new Http(...)) and read
     * forward, forwardParams or fwd at once.
     */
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

    /**
     * Title and amount joined by one space, e.g. "Chairs 500"; null when the instance has no row
     * in the process's business table.
     */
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

    static String field(String table, String name, String pk) throws Exception {
        return Flow.id(Flow.run(new FieldRegistModifyAction(), "TABLE_ID", table, "FIELD_NAME", name, "FIELD_INS_TP_CD", "text", "FIELD_DATA_TP_CD", "String",
                "FIELD_DATA_SIZE", "20", "FIELD_PK_YN", pk, "FIELD_NULL_YN", "N", "FIELD_DB_YN", "Y", "DISPLAY", Flow.title(name)).get("RESULT"));
    }

    /** The business table is keyed by INST_ID and DOC_NO; its child table has no key of its own and one row per document. */
    @Test
    public void childRowKeyedByTheParentsTwoKeysIsSavedAndUpdated() throws Exception {
        Flow f = new Flow();
        // DOC_NO is added with the key flag "Y", so the business table's key becomes two columns
        // and the child table below must carry both.
        field(f.tableId, "DOC_NO", "Y");
        String child = Flow.id(Flow.run(new TableRegistModifyAction(), "PKG_ID", f.pkg, "TABLE_NAME", f.table + "_X", "PAR_TABLE_ID", f.tableId,
                "DISPLAY", Flow.title("x")).get("RESULT"));
        f.fields.add(field(child, "NOTE", "N"));
        // The reload runs after every field is registered, so both tables are reloaded with their
        // final field lists.
        for (String t : new String[]{f.tableId, child}) Flow.run(new MemoryReloadAction(), "TABLE_ID", t);
        DBAssistant dba = new DBAssistant(f);
        try {
            // Created by hand with NOTE plus both parent key columns, INST_ID and DOC_NO, and no
            // key column of its own.
            dba.executeUpdateUsingId("ddl", "CREATE TABLE " + f.table + "_X (NOTE VARCHAR(20), INST_ID NUMBER(19), DOC_NO VARCHAR(20))", new Object[0]);
        } finally {
            dba.close();
        }
        f.conf("TASK", "PageRedirectnSaveApp", "N", "FORWARD_PAGE");
        f.tasks("2");
        String inst = f.start(1, "DOC_NO", "D1", "NOTE", "first");
        // The start saved NOTE "first" for D1; this approval sends the same DOC_NO with "second",
        // and the read by both keys must give "second".
        Flow.submit(2, Flow.work(inst, "Approve"), "DOC_NO", "D1", "NOTE", "second");
        assertEquals("second", Flow.row("SELECT NOTE FROM " + f.table + "_X WHERE INST_ID = ? AND DOC_NO = 'D1'", inst).get("NOTE"));
    }

    @Test
    public void startSubmitOpenAndComplete() throws Exception {
        SampleProcess p = SampleProcess.create(false);
        // An open without INST_ID: the servlet forwards to the sample page with ACT_ID of the
        // request activity.
        Http open = serve(new Http(1).param("PROC_ID", p.procId).param("PROC_VER_ID", p.verId));
        assertEquals(SampleProcess.PAGE, open.forward);
        assertEquals(p.request.toString(), open.fwd("ACT_ID"));

        Http submit = new Http(1);
        // The submit starts from everything the open forwarded, so it names the same process,
        // version and activity.
        submit.params.putAll(open.forwardParams);
        serve(submit.param("TITLE", "Chairs").param("AMOUNT", "500").param("WORK_STATUS_CD", "FINISHED"));
        String inst = submit.fwd("INST_ID");
        // The forward is also the failure message, so a wrong target shows up in the report.
        assertTrue(submit.forward, submit.forward.startsWith("/workflow/test/procInstList.jsp?INST_ID=" + inst + "&"));
        assertEquals("Chairs 500", row(p, inst));
        // Nothing has reached the finish activity yet; the instance now waits on approval.
        assertEquals(0, WorkService.getInstance().listWorkByActId(Integer.parseInt(inst), p.finish.intValue()).length);

        WorkItem w = openWork(2, inst);
        assertEquals(p.approve, w.getActId());
        // The ids come from the work item itself, as the work list page would pass them.
        Http o = serve(new Http(2).param("PROC_ID", w.getProcId()).param("PROC_VER_ID", w.getProcVerId()).param("INST_ID", inst)
                .param("PAR_INST_ID", w.getParInstId()).param("ACT_ID", w.getActId()).param("WORK_ID", w.getWorkId())
                .param("CRE_TRS_ID", w.getCreTrsId()).param("INST_STATUS_CD", "ACTIVE").param("INST_CLASS_CD", "ACT_INIT"));
        assertEquals(SampleProcess.PAGE, o.forward);
        Http done = new Http(2);
        done.params.putAll(o.forwardParams);
        serve(done.param("WORK_STATUS_CD", "FINISHED"));
        assertEquals("FINISHED", WorkService.getInstance().getProcInst(Integer.parseInt(inst)).getInstStatusCd());
        HashMap m = WorkService.getInstance().getProcInst(Integer.parseInt(inst)).toHashMap("en-US");
        // The instance name is taken from the TITLE entered at the start.
        assertEquals("Chairs", m.get("INST_NAME"));
        assertNotNull(m.get("PROC_NAME"));
    }

    /** A view closes the DBAssistant that the engine made and keeps the one a caller supplied. */
    @Test
    public void viewClosesOnlyItsOwnAssistant() throws Exception {
        SampleProcess p = SampleProcess.create(false);
        Http h = new Http(1).param("PROC_ID", p.procId).param("INST_CLASS_CD", "INST_VIEW");
        jspeed.websvc.WSParam ws = new jspeed.websvc.WSParam(h.request(), h.response());
        // Made without a DBAssistant, so the engine opens its own, which viewApp is expected to
        // close.
        WFEngine own = new WFEngine(new WorkParam(ws), ws);
        own.viewApp(null);
        DBAssistant mine = new DBAssistant(this);
        // Made on a caller's DBAssistant, which the engine must keep and leave open.
        WFEngine given = new WFEngine(new WorkParam(ws), ws, mine);
        given.viewApp(null);
        assertTrue(own.dba.isClosed());
        assertSame(mine, given.dba);
        assertFalse(mine.isClosed());
        // The test owns mine and closes it itself.
        mine.close();
    }
}
