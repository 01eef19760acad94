/*
 * Builds one branch-and-merge process, shared by the tests, and runs instances of it through the
 * engine, checking which work items open and when the instance finishes. model() runs once before
 * the tests, so each test starts its own instances on the same published version. The test of a
 * return that leaves another activity alone builds its own process instead. X, passed when an
 * instance starts or a work item is submitted, decides which conditional transitions out of the
 * branch are taken.
 */
package com.ixdevia.wf.work;

import static org.junit.Assert.assertEquals;

import com.ixdevia.wf.actions.rule.RuleRegistModifyAction;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.BeforeClass;
import org.junit.Test;

/** "Request" (user 1), a branch to "A" (user 2, when X &gt; 0, with an after-filter) and "B" (user 3, when X &gt; 10), their merge, finish. */
public class BranchMergeJobTest {
    static Flow f;

    /**
     * Registers a condition rule whose name and content are both the given expression and returns
     * its id for use as TRS_COND_RULE; it reads f.pkg, so it works only after f is assigned.
     */
    static String rule(String content) throws Exception {
        return Flow.run(new RuleRegistModifyAction(), "PKG_ID", f.pkg, "RULE_NAME", content, "RULE_CLASS", "COND_DEFAULT", "RULE_TYPE", "Cond",
                "RULE_CONTENT", content, "DISPLAY", new ArrayList()).get("RESULT").toString();
    }

    @BeforeClass
    public static void model() throws Exception {
        f = new Flow();
        String l1 = f.lane("1"), l2 = f.lane("2"), l3 = f.lane("3");
        f.basics(l1);
        // The BRANCH configuration declares both HAS_MERGE and MERGE_ACT_ID as attributes; only
        // HAS_MERGE gets a value on the Branch activity below.
        f.conf("BRANCH", "BranchApp", "N", "HAS_MERGE", "MERGE_ACT_ID");
        f.conf("MERGE", "MergeApp", "N");
        String branch = f.act("BRANCH", "Branch", l1, new String[]{"HAS_MERGE", "Y"}), merge = f.act("MERGE", "Merge", l1, null);
        f.trs(f.start, f.act("TASK", "Request", l1, null));
        f.trs(f.acts.get("Request"), branch);
        f.trs(branch, f.act("TASK", "A", l2, null, "TableSelectApp"), "TRS_COND_RULE", rule("X > 0"));
        f.trs(branch, f.act("TASK", "B", l3, null), "TRS_COND_RULE", rule("X > 10"));
        f.trs(f.acts.get("A"), merge);
        f.trs(f.acts.get("B"), merge);
        f.trs(merge, f.act("FINISH", "Finish", l1, null));
        f.publish();
    }

    @Test
    public void mergesAfterBothBranches() throws Exception {
        String inst = f.start(1, "X", "20");
        assertEquals(Arrays.asList("A:READY:2", "B:READY:3"), Flow.open(inst));
        // Finishing B first leaves A open and the instance ACTIVE, because the merge waits for
        // both branches.
        Flow.submit(3, Flow.work(inst, "B"));
        assertEquals(Arrays.asList("A:READY:2"), Flow.open(inst));
        assertEquals("ACTIVE", Flow.status(inst));
        Flow.submit(2, Flow.work(inst, "A"));
        assertEquals("FINISHED", Flow.status(inst));
    }

    /** Returning A to "Request" takes back B's open work too; the redone branches merge once both are done. */
    @Test
    public void returnOutOfABranchTakesBackTheOther() throws Exception {
        String inst = f.start(1, "X", "20"), request = f.acts.get("Request");
        // RETURNED_WORK_ID is the newest work item of Request, looked up with
        // ReturnJobTest.lastWork.
        Flow.submit(2, Flow.work(inst, "A"), "WORK_STATUS_CD", "RETURNED", "RETURNED_ACT_ID", request,
                "RETURNED_WORK_ID", ReturnJobTest.lastWork(inst, request));
        assertEquals(Arrays.asList("Request:READY:1"), Flow.open(inst));
        Flow.submit(1, Flow.work(inst, "Request"), "X", "20");
        Flow.submit(2, Flow.work(inst, "A"));
        assertEquals(Arrays.asList("B:READY:3"), Flow.open(inst));
        Flow.submit(3, Flow.work(inst, "B"));
        assertEquals("FINISHED", Flow.status(inst));
    }

    /** "Request" goes on to "A" and twice to "C"; returning "A2" to "A" leaves both works of "C", which is not after "A". */
    @Test
    public void returnLeavesBothWorksOfAnActivityNotAfterIt() throws Exception {
        Flow g = new Flow();
        String l1 = g.lane("1"), l2 = g.lane("2"), start = g.basics(l1), request = g.act("TASK", "Request", l1, null), c = g.act("TASK", "C", g.lane("3"), null);
        g.trs(start, request);
        g.trs(request, g.act("TASK", "A", l2, null));
        // Two transitions from Request to C give C two open work items, and the later return must
        // leave both of them in place.
        g.trs(request, c);
        g.trs(request, c);
        g.trs(g.acts.get("A"), g.act("TASK", "A2", l2, null, "TableSelectApp"));
        g.publish();
        String inst = g.start(1), a = g.acts.get("A");
        Flow.submit(2, Flow.work(inst, "A"));
        Flow.submit(2, Flow.work(inst, "A2"), "WORK_STATUS_CD", "RETURNED", "RETURNED_ACT_ID", a, "RETURNED_WORK_ID", ReturnJobTest.lastWork(inst, a));
        // open lists items by WORK_ID, so the two C items, made when Request finished, come before
        // the A item that the return makes.
        assertEquals(Arrays.asList("C:READY:3", "C:READY:3", "A:READY:2"), Flow.open(inst));
    }

    @Test
    public void branchesTakenOnlyWhereTheConditionHolds() throws Exception {
        // X = 5 meets only A's rule (5 > 0 but not 5 > 10), and X = 0 meets neither, so that
        // instance finishes with no open work.
        String one = f.start(1, "X", "5"), none = f.start(1, "X", "0");
        assertEquals(Arrays.asList("A:READY:2"), Flow.open(one));
        Flow.submit(2, Flow.work(one, "A"));
        assertEquals("FINISHED", Flow.status(one));
        assertEquals(Arrays.asList(), Flow.open(none));
        assertEquals("FINISHED", Flow.status(none));
    }
}
