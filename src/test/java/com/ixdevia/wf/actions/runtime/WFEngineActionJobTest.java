/*
 * Drives WFEngineAction through the start form, instance creation, viewing a work item, and its
 * error cases. Requests are plain maps run as a given user. The engine answers with a RESULT row
 * that names the FORWARD_PAGE and the ids the next request must send back, so the tests feed one
 * call's output into the next call.
 */
package com.ixdevia.wf.actions.runtime;

import static org.junit.Assert.*;

import com.ixdevia.wf.ActionCall;
import com.ixdevia.wf.work.Flow;
import com.ixdevia.wf.work.SampleProcess;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;

public class WFEngineActionJobTest {
    /**
     * Returns the first RESULT row; a missing RESULT or an empty list throws instead.
     */
    static Map result(HashMap out) {
        return (Map) ((List) out.get("RESULT")).get(0);
    }

    @Test
    public void startFormCreateAndView() throws Exception {
        SampleProcess p = SampleProcess.create(false);
        HashMap in = new HashMap();
        in.put("PROC_ID", p.procId.toString());
        HashMap out = ActionCall.run(new WFEngineAction(), in, 1);
        Map r = result(out);
        assertEquals(SampleProcess.PAGE, r.get("FORWARD_PAGE"));
        // The start form is expected to carry three field definitions.
        assertEquals(3, ((List) out.get("FIELD-INFO")).size());

        HashMap submit = new HashMap();
        // The ids returned with the start form are sent back, so the submit targets the same
        // version, activity and creating transition.
        for (String k : new String[]{"PROC_ID", "PROC_VER_ID", "ACT_ID", "CRE_TRS_ID"}) submit.put(k, r.get(k).toString());
        // INST_ID 0 together with INST_CLASS_CD CREATE asks for a new instance; TITLE and AMOUNT
        // fill the form fields.
        submit.put("INST_ID", "0");
        submit.put("INST_CLASS_CD", "CREATE");
        submit.put("TITLE", "Lamps");
        submit.put("AMOUNT", "300");
        r = result(ActionCall.run(new WFEngineAction(), submit, 1));
        // The forward page points at the instance list, with the new INST_ID as a query parameter.
        assertTrue(r.get("FORWARD_PAGE").toString().startsWith("/workflow/test/procInstList.jsp?INST_ID=" + r.get("INST_ID")));

        HashMap view = new HashMap();
        view.put("PROC_ID", p.procId.toString());
        view.put("INST_ID", r.get("INST_ID").toString());
        view.put("ACT_ID", p.approve.toString());
        // User 2 opens the approve activity of that instance and receives the row saved from the
        // form under the key p.table.
        out = ActionCall.run(new WFEngineAction(), view, 2);
        assertEquals(SampleProcess.PAGE, result(out).get("FORWARD_PAGE"));
        assertEquals("Lamps", ((Map) ((List) out.get(p.table)).get(0)).get("TITLE"));
    }

    @Test
    public void userOutsideTheWritableRuleIsRefused() throws Exception {
        SampleProcess p = SampleProcess.create(false);
        HashMap in = new HashMap();
        in.put("PROC_ID", p.procId.toString());
        try {
            // User 3 falls outside the process's writable rule, so the start is refused with the
            // not-a-participant message.
            ActionCall.run(new WFEngineAction(), in, 3);
            fail("user 3 may start the process");
        } catch (Exception e) {
            assertEquals("해당 프로세스의 참여자가 아닙니다", e.getMessage());
        }
    }

    @Test
    public void unknownActivityIsReported() throws Exception {
        SampleProcess p = SampleProcess.create(false);
        HashMap in = new HashMap();
        in.put("PROC_ID", p.procId.toString());
        in.put("INST_ID", "1");
        // The error text must name an activity id that does not exist.
        in.put("ACT_ID", "999999");
        in.put("INST_CLASS_CD", "INST_WORK");
        try {
            ActionCall.run(new WFEngineAction(), in, 1);
            fail("unknown activity accepted");
        } catch (Exception e) {
            assertTrue(e.toString(), e.getMessage().contains("ACTIVITY[999999] NOT FOUND"));
        }
    }

    /** Beside the task, the start activity leads to two withdrawal (DELETE) activities: the start form opens the task. */
    @Test
    public void startFormBesideTwoDeleteActivities() throws Exception {
        Flow f = new Flow();
        String l1 = f.lane("1");
        f.basics(l1);
        // DELETE activities get their own configuration, and two of them share the start activity
        // with the task.
        f.conf("DELETE", "PageRedirectApp", "N");
        f.trs(f.start, f.act("TASK", "Request", l1, null));
        f.trs(f.start, f.act("DELETE", "Drop", l1, null));
        f.trs(f.start, f.act("DELETE", "Void", l1, null));
        f.publish();
        // The engine must pick the task, not either DELETE activity, as the activity of the start
        // form.
        assertEquals(f.acts.get("Request"), Flow.engine(1, "PROC_ID", f.proc).get("ACT_ID").toString());
    }

    /** The first activity runs DummyApp, the next one has no JSP_URL: the start form creates the instance. */
    @Test
    public void startFormOfDummyAppWithoutJspUrl() throws Exception {
        Flow f = new Flow();
        f.conf("TASK", "DummyApp", "N", "FORWARD_PAGE");
        f.tasks("2");
        // With no form to show, the start request itself is expected to create an instance; the
        // engine names it by INST_ID, and its status is READY.
        Map r = Flow.engine(1, "PROC_ID", f.proc);
        assertEquals("READY", Flow.status(r.get("INST_ID")));
    }
}
