/*
 * Returns Approve to Request, once by submitting a RETURNED work item and once through
 * WorkService.returnsToPrev. Both times it checks that Request reopens for user 1 and that the
 * flow then goes on to Approve again.
 */
package com.ixdevia.wf.work;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;
import java.util.Arrays;
import jspeed.base.query.DBAssistant;
import org.junit.Test;

/** Returning "Approve" (user 2) to "Request" (user 1). */
public class ReturnJobTest {
    /**
     * The newest work item of an activity in an instance, whatever its status; other tests also
     * use it for RETURNED_WORK_ID.
     */
    static Object lastWork(String inst, String act) throws Exception {
        return Flow.row("SELECT MAX(WORK_ID) AS W FROM WF_WORKLIST WHERE INST_ID = ? AND ACT_ID = ?", inst, act).get("W");
    }

    /** Approve has an after-filter, so the page's WORK_STATUS_CD decides. */
    @Test
    public void returnedWorkComesBackAndCompletes() throws Exception {
        Flow f = new Flow();
        String l1 = f.lane("1"), l2 = f.lane("2");
        f.basics(l1);
        f.trs(f.start, f.act("TASK", "Request", l1, null));
        f.trs(f.acts.get("Request"), f.act("TASK", "Approve", l2, null, "TableSelectApp"));
        f.trs(f.acts.get("Approve"), f.act("FINISH", "Finish", l2, null));
        f.publish();
        String inst = f.start(1);
        String request = f.acts.get("Request");
        // RETURNED_ACT_ID and RETURNED_WORK_ID name the activity, and its last work item, to
        // return to.
        Flow.submit(2, Flow.work(inst, "Approve"), "WORK_STATUS_CD", "RETURNED", "RETURNED_ACT_ID", request,
                "RETURNED_WORK_ID", lastWork(inst, request));
        assertEquals(Arrays.asList("Request:READY:1"), Flow.open(inst));
        assertEquals("RETURNED", Flow.status(inst));
        Flow.submit(1, Flow.work(inst, "Request"));
        assertEquals(Arrays.asList("Approve:READY:2"), Flow.open(inst));
        Flow.submit(2, Flow.work(inst, "Approve"));
        assertEquals("FINISHED", Flow.status(inst));
    }

    @Test
    public void returnsToPrevPullsTheWorkBack() throws Exception {
        Flow f = Flow.twoTasks("2");
        String inst = f.start(1);
        int id = Integer.parseInt(inst);
        DBAssistant dba = new DBAssistant(this);
        try {
            dba.begin();
            // returnsToPrev runs inside the test's own transaction and returns the ids of the work
            // items it took back.
            Object[] taken = WorkService.getInstance().returnsToPrev(dba, id, id, ((BigDecimal) Flow.work(inst, "Approve")).intValue(), true, 0, 0, 1,
                    "Administrator", "admin");
            dba.commit();
            // Only Approve's work item is expected back, checked after commit but before the
            // connection closes.
            assertEquals(Arrays.asList(lastWork(inst, f.acts.get("Approve"))), Arrays.asList(taken));
        } finally {
            dba.close();
        }
        assertEquals(Arrays.asList("Request:READY:1"), Flow.open(inst));
        Flow.submit(1, Flow.work(inst, "Request"));
        assertEquals(Arrays.asList("Approve:READY:2"), Flow.open(inst));
    }
}
