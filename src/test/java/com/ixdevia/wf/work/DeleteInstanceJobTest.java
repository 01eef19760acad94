/*
 * Checks the ways an instance ends DELETED. Through the engine, this happens either by submitting
 * DELETED on a work item or by reaching a DELETE activity. It also happens directly through
 * WorkService.deleteInstance inside a transaction the test opens.
 */
package com.ixdevia.wf.work;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.HashMap;
import jspeed.base.query.DBAssistant;
import jspeed.websvc.WSParam;
import org.junit.Test;

/** Withdrawing an instance: "Approve" (user 2, with an after-filter) sends DELETED, or leads to a DELETE activity. */
public class DeleteInstanceJobTest {
    @Test
    public void withdrawnInstancesEndDeleted() throws Exception {
        Flow f = new Flow();
        String l1 = f.lane("1"), l2 = f.lane("2");
        f.basics(l1);
        f.conf("DELETE", "PageRedirectApp", "N");
        f.trs(f.start, f.act("TASK", "Request", l1, null));
        f.trs(f.acts.get("Request"), f.act("TASK", "Approve", l2, null, "TableSelectApp"));
        f.trs(f.acts.get("Approve"), f.act("DELETE", "Withdraw", l2, null));
        f.trs(f.acts.get("Withdraw"), f.act("FINISH", "Finish", l2, null));
        f.publish();
        String inst = f.start(1);
        Object approve = Flow.work(inst, "Approve");
        // Approve has an after-filter, so the submitted WORK_STATUS_CD DELETED is taken as given;
        // the instance then points at the Finish activity and has no open work.
        Flow.submit(2, approve, "WORK_STATUS_CD", "DELETED");
        assertEquals("DELETED Finish", Flow.status(inst) + " " + Flow.row("SELECT A.ACT_NAME FROM WF_PROC_INSTANCE I JOIN WF_ACT A"
                + " ON A.ACT_ID = I.ACT_ID WHERE I.INST_ID = ?", inst).get("ACT_NAME"));
        assertEquals(Arrays.asList(), Flow.open(inst));
        // A second submit of the same work item, now closed, may throw; whether or not it does,
        // the status must stay DELETED.
        try {
            Flow.submit(2, approve);
        } catch (Exception e) {
        }
        assertEquals("DELETED", Flow.status(inst));
        // A second instance finishes Approve normally and then reaches Withdraw, whose DELETE type
        // ends the instance DELETED.
        inst = f.start(1);
        Flow.submit(2, Flow.work(inst, "Approve"));
        Flow.submit(2, Flow.work(inst, "Withdraw"));
        assertEquals("DELETED", Flow.status(inst));
    }

    @Test
    public void deleteInstance() throws Exception {
        String inst = Flow.twoTasks("2").start(1);
        HashMap in = new HashMap();
        in.put("INST_ID", inst);
        DBAssistant dba = new DBAssistant(this);
        try {
            // deleteInstance works on the caller's DBAssistant, so the test begins and commits the
            // transaction itself.
            dba.begin();
            WorkService.getInstance().deleteInstance(dba, new WSParam(in));
            dba.commit();
        } finally {
            dba.close();
        }
        assertEquals("DELETED", Flow.status(inst));
    }
}
