/*
 * Models a process in which two automatic activities, the second one asynchronous, run between two
 * user tasks. It checks that starting an instance leaves only the later user task open and that
 * both automatic work items end FINISHED.
 */
package com.ixdevia.wf.work;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import org.junit.Test;

/** "Request" (user 1), automatic "Sync" and "Async" (ACT_SYNC_TP_CD N: a thread), "Approve" (user 2), finish. */
public class AutoActivityJobTest {
    @Test
    public void automaticActivitiesCompleteByThemselves() throws Exception {
        Flow f = new Flow();
        String l1 = f.lane("1"), l2 = f.lane("2");
        f.basics(l1);
        f.conf("AUTO", "TableSelectApp", "Y");
        String sync = f.act("AUTO", "Sync", l1, null);
        // sync is read each time an activity is made, so setting it to N only around the Async
        // activity and back to Y keeps every other activity synchronous.
        f.sync = "N";
        String async = f.act("AUTO", "Async", l1, null);
        f.sync = "Y";
        f.trs(f.start, f.act("TASK", "Request", l1, null));
        f.trs(f.acts.get("Request"), sync);
        f.trs(sync, async);
        f.trs(async, f.act("TASK", "Approve", l2, null));
        f.trs(f.acts.get("Approve"), f.act("FINISH", "Finish", l2, null));
        f.publish();
        String inst = f.start(1);
        assertEquals(Arrays.asList("Approve:READY:2"), Flow.open(inst));
        assertEquals("FINISHED FINISHED", Flow.row("SELECT LISTAGG(WORK_STATUS_CD, ' ') WITHIN GROUP (ORDER BY WORK_ID) AS S FROM WF_WORKLIST"
                + " WHERE INST_ID = ? AND APP_INVK_TP_CD = 'AUTO'", inst).get("S"));
    }
}
