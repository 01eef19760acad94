/*
 * Checks the runtime list and look-up actions against shared fixtures built once: one two-task
 * instance that user 2 approved and one still waiting for user 2, both started by user 1. The rows
 * helper runs an action as a given user. list narrows MyWorkListGetAction to this process's
 * instances and sorts them, so comparisons don't depend on row order. The last test builds its own
 * process to check group-based and rule-based process lists.
 */
package com.ixdevia.wf.actions.runtime;

import static org.junit.Assert.assertEquals;

import com.ixdevia.wf.ActionCall;
import com.ixdevia.wf.actions.process.GroupMappingAction;
import com.ixdevia.wf.actions.process.ProcessVerRegistModifyAction;
import com.ixdevia.wf.actions.rule.RuleRegistModifyAction;
import com.ixdevia.wf.work.Flow;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.BeforeClass;
import org.junit.Test;

/** Work lists and instance look-ups, for an instance user 2 finished and one waiting for user 2. */
public class WorkListJobTest {
    /**
     * Shared by all tests: the process, the finished instance id and the open instance id, set
     * once before any test runs.
     */
    static Flow f;
    static String done, open;

    @BeforeClass
    public static void run() throws Exception {
        f = Flow.twoTasks("2");
        done = f.start(1);
        // User 2 submits Approve on done and carries it to its end, while open is left waiting at
        // Approve.
        Flow.submit(2, Flow.work(done, "Approve"));
        open = f.start(1);
    }

    /**
     * kv holds alternating keys and values and must have an even length; the RESULT list is
     * returned as it is.
     */
    static List rows(Object action, int user, Object... kv) throws Exception {
        HashMap in = new HashMap();
        for (int i = 0; i < kv.length; i += 2) in.put(kv[i], kv[i + 1]);
        return (List) ActionCall.run((jspeed.websvc.Action) action, in, user).get("RESULT");
    }

    /** Instances of this process on a list, sorted. */
    static List<String> list(String type, int user) throws Exception {
        ArrayList<String> out = new ArrayList<String>();
        for (Object r : rows(new MyWorkListGetAction(), user, "LIST_TYPE", type))
            if (f.proc.equals(String.valueOf(((Map) r).get("PROC_ID")))) out.add(String.valueOf(((Map) r).get("INST_ID")));
        Collections.sort(out);
        return out;
    }

    @Test
    public void myWorkLists() throws Exception {
        List<String> both = Arrays.asList(done, open);
        assertEquals(both, list("All", 1));
        assertEquals(both, list("All", 2));
        // Nothing waits for user 1, while open waits for user 2.
        assertEquals(Arrays.asList(), list("StandBy", 1));
        assertEquals(Arrays.asList(open), list("StandBy", 2));
        // User 1 appears on Opening and Approval for both instances, while user 2 has only done on
        // Approval, the instance it submitted.
        assertEquals(both, list("Opening", 1));
        assertEquals(Arrays.asList(), list("Opening", 2));
        assertEquals(both, list("Approval", 1));
        assertEquals(Arrays.asList(done), list("Approval", 2));
        List all = rows(new MyWorkListGetAction(), 1, "LIST_TYPE", "All");
        // With FETCH_SIZE 1, page 2 must hold exactly the second row of the unpaged list.
        assertEquals(Arrays.asList(all.get(1)), rows(new MyWorkListGetAction(), 1, "LIST_TYPE", "All", "FETCH_SIZE", "1", "PAGE_NUM", "2"));
    }

    @Test
    public void instanceLookups() throws Exception {
        Map info = (Map) rows(new InstanceInfoByIdGetAction(), 1, "INST_ID", done).get(0);
        // A finished instance reports FINISHED at its Finish activity.
        assertEquals("FINISHED Finish", info.get("INST_STATUS_CD") + " " + info.get("ACT_NAME"));
        Map standBy = (Map) rows(new StandByUserGetAction(), 1, "INST_ID", open).get(0);
        assertEquals("2 Approve", standBy.get("PARTICIPANT_ID") + " " + standBy.get("ACT_NAME"));
        // The expected TRS_IDS is built directly from WF_WORKLIST: the creating transition ids of
        // the open instance, comma-joined in work id order.
        String trs = Flow.row("SELECT LISTAGG(CRE_TRS_ID, ',') WITHIN GROUP (ORDER BY WORK_ID) AS T FROM WF_WORKLIST WHERE INST_ID = ?", open).get("T").toString();
        assertEquals(trs, ((Map) rows(new ProcessProgressGetAction(), 1, "INST_ID", open).get(0)).get("TRS_IDS"));
    }

    /** A version of group 100 only, startable by group 100 role 10 (user 1, not user 2). */
    @Test
    public void processLists() throws Exception {
        Flow g = new Flow("PROC_T_GROUP_USE_YN", "N");
        String rule = Flow.run(new RuleRegistModifyAction(), "PKG_ID", g.pkg, "RULE_NAME", "managers", "RULE_CLASS", "USER_GR", "RULE_TYPE", "User",
                "RULE_CONTENT", "GROUP=100 & ROLE=10", "DISPLAY", new ArrayList()).get("RESULT").toString();
        // The writable rule set on the version decides who may start it, apart from who is offered
        // it in the process list.
        Flow.run(new ProcessVerRegistModifyAction(), "PROC_ID", g.proc, "PROC_VER_ID", g.ver, "PROC_VER_NAME", "1", "PROC_T_GROUP_USE_YN", "N",
                "PROC_WRITABLE_RULE", rule);
        g.tasks("2");
        // Before any group mapping, the group-role list is empty.
        assertEquals(0, rows(new ProcessGroupRoleListGetAction(), 1, "PROC_ID", g.proc).size());
        ArrayList groups = new ArrayList();
        groups.add(new ArrayList(Arrays.asList("100")));
        Flow.run(new GroupMappingAction(), "PROC_ID", g.proc, "PROC_VER_ID", g.ver, "GROUP_ID", groups);
        g.publish();
        // User 2 is offered the process but may not start it, while user 1 may start it. The three
        // counts are compared together so that one failure shows all of them.
        assertEquals(Arrays.asList(1, 1, 0), Arrays.asList(rows(new ProcessListByUserGetAction(), 2, "PKG_ID", g.pkg, "WEB_YN", "Y").size(),
                rows(new ProcessWritableListByUserGetAction(), 1, "PKG_ID", g.pkg, "WEB_YN", "Y").size(),
                rows(new ProcessWritableListByUserGetAction(), 2, "PKG_ID", g.pkg, "WEB_YN", "Y").size()));
        // User 3 is not offered the process at all.
        assertEquals(0, rows(new ProcessListByUserGetAction(), 3, "PKG_ID", g.pkg, "WEB_YN", "Y").size());
        assertEquals("100", String.valueOf(((Map) rows(new ProcessGroupRoleListGetAction(), 2, "PROC_ID", g.proc).get(0)).get("GROUP_ID")));
    }
}
