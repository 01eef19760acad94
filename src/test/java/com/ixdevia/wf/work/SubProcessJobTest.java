package com.ixdevia.wf.work;

import static org.junit.Assert.assertEquals;

import com.ixdevia.wf.actions.app.AppRegistModifyAction;
import com.ixdevia.wf.actions.rule.RuleRegistModifyAction;
import com.ixdevia.wf.def.act.WfactModel;
import com.ixdevia.wf.inst.app.AppUtil;
import com.ixdevia.wf.inst.app.IApplication;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import jspeed.base.query.DBAssistant;
import jspeed.websvc.WSParam;
import org.junit.Test;

/**
 * "Request" (user 1), "Sub" starting a child of "Child task" and finish for each user in USERS, "Review" (user 1),
 * finish; with BACK &gt; 0, Review goes back into Sub through a transition action that marks the work returned.
 */
public class SubProcessJobTest {
    /** A transition action of a return into the sub-process. */
    public static class MarkReturned implements IApplication {
        public String execute(DBAssistant dba, WSParam params, WfactModel model) {
            AppUtil.setReturned(params);
            return "success";
        }
    }

    static String rule(Flow f, String content) throws Exception {
        return Flow.run(new RuleRegistModifyAction(), "PKG_ID", f.pkg, "RULE_NAME", content, "RULE_CLASS", "COND_DEFAULT", "RULE_TYPE", "Cond",
                "RULE_CONTENT", content, "DISPLAY", new ArrayList()).get("RESULT").toString();
    }

    /** The child process: start, task (lane of user 4; SPLIT_BY names its performers), finish; published. */
    static Flow child(String task) throws Exception {
        Flow c = new Flow();
        String cl = c.lane("4");
        c.basics(cl);
        c.trs(c.start, c.act("TASK", task, cl, null));
        c.trs(c.acts.get(task), c.act("FINISH", "Finish", cl, null));
        c.publish();
        return c;
    }

    /** Start, "Request" and "Sub" (children of c, one per user in the parameter splitBy names) in lane of f; Sub's id. */
    static String sub(Flow f, String lane, Flow c, String splitBy) throws Exception {
        f.basics(lane);
        f.conf("SUB_PROCESS", "SubProcessApp", "N", "PROC_ID", "SPLIT_BY");
        String sub = f.act("SUB_PROCESS", "Sub", lane, new String[]{"PROC_ID", c.proc, "SPLIT_BY", splitBy});
        f.trs(f.start, f.act("TASK", "Request", lane, null));
        f.trs(f.acts.get("Request"), sub);
        return sub;
    }

    /** Start, "Request", "Sub" (children of c per user in USERS), "Review" (user 1) to finish, or back into Sub with these transition actions; Sub's id. */
    static String reviewed(Flow f, Flow c, ArrayList backActions) throws Exception {
        String l1 = f.lane("1");
        String sub = sub(f, l1, c, "USERS"), review = f.act("TASK", "Review", l1, null);
        f.trs(sub, review);
        f.trs(review, f.act("FINISH", "Finish", l1, null), "TRS_COND_RULE", rule(f, "BACK = 0"));
        f.trs(review, sub, "TRS_COND_RULE", rule(f, "BACK > 0"), "ACTIONS", backActions);
        f.publish();
        return sub;
    }

    @Test
    public void childrenPerUserThenParentGoesOnAndReturnReachesThem() throws Exception {
        Flow c = child("Child task");
        Flow f = new Flow();
        ArrayList action = new ArrayList();
        action.add(new ArrayList(Arrays.asList(Flow.run(new AppRegistModifyAction(), "PKG_ID", f.pkg, "CLASS_NAME", MarkReturned.class.getName(),
                "DISPLAY", new ArrayList()).get("RESULT").toString())));
        String sub = reviewed(f, c, action);

        String inst = f.start(1, "USERS", "2,3");
        List kids = Flow.query("SELECT INST_ID FROM WF_PROC_INSTANCE WHERE PAR_INST_ID = ? AND INST_ID <> PAR_INST_ID ORDER BY INST_ID", inst);
        Object k2 = ((Map) kids.get(0)).get("INST_ID"), k3 = ((Map) kids.get(1)).get("INST_ID");
        assertEquals(Arrays.asList("Child task:READY:2", "Child task:READY:3"), Arrays.asList(Flow.open(k2).get(0), Flow.open(k3).get(0)));
        Flow.submit(2, Flow.work(k2, "Child task"));
        assertEquals(Arrays.asList("Sub:ACTIVE:"), Flow.open(inst));
        Flow.submit(3, Flow.work(k3, "Child task"));
        assertEquals(Arrays.asList("Review:READY:1"), Flow.open(inst));

        Flow.submit(1, Flow.work(inst, "Review"), "BACK", "1", "RETURNED_ACT_ID", sub);
        assertEquals(Arrays.asList("Child task:READY:2", "Child task:READY:3", "RETURNED"),
                Arrays.asList(Flow.open(k2).get(0), Flow.open(k3).get(0), Flow.status(k2)));
        Flow.submit(2, Flow.work(k2, "Child task"));
        Flow.submit(3, Flow.work(k3, "Child task"));
        Flow.submit(1, Flow.work(inst, "Review"), "BACK", "0");
        assertEquals("FINISHED", Flow.status(inst));
    }

    /** "Request" (user 2), "Sub" (a child of "Check" per user in APPROVERS), "Close" (user 2, with an after-filter) returned into Sub. */
    @Test
    public void returnIntoSubReturnsTheChildrenThenParentGoesOn() throws Exception {
        Flow c = child("Check");
        Flow f = new Flow();
        String l2 = f.lane("2");
        String sub = sub(f, l2, c, "APPROVERS");
        f.trs(sub, f.act("TASK", "Close", l2, null, "TableSelectApp"));
        f.trs(f.acts.get("Close"), f.act("FINISH", "Finish", l2, null));
        f.publish();

        String inst = f.start(2, "APPROVERS", "3");
        Object kid = Flow.row("SELECT INST_ID FROM WF_PROC_INSTANCE WHERE PAR_INST_ID = ? AND INST_ID <> PAR_INST_ID", inst).get("INST_ID");
        Flow.submit(3, Flow.work(kid, "Check"));
        assertEquals(Arrays.asList("Close:READY:2"), Flow.open(inst));
        Flow.submit(2, Flow.work(inst, "Close"), "WORK_STATUS_CD", "RETURNED", "RETURNED_ACT_ID", sub, "RETURNED_WORK_ID", ReturnJobTest.lastWork(inst, sub));
        assertEquals(Arrays.asList(Arrays.asList("Sub:ACTIVE:"), Arrays.asList("Check:READY:3")), Arrays.asList(Flow.open(inst), Flow.open(kid)));
        Flow.submit(3, Flow.work(kid, "Check"));
        assertEquals(Arrays.asList("Close:READY:2"), Flow.open(inst));
        Flow.submit(2, Flow.work(inst, "Close"));
        assertEquals("FINISHED", Flow.status(inst));
    }

    /** Review goes back into Sub for users 3 and 2: 3 gets a new child, 2's child gets new work whose source is the parent's Sub work. */
    @Test
    public void reenteredSubGivesAReusedChildWorkFromTheParent() throws Exception {
        Flow f = new Flow();
        reviewed(f, child("Child task"), new ArrayList());
        String inst = f.start(1, "USERS", "2");
        Object kid = Flow.row("SELECT INST_ID FROM WF_PROC_INSTANCE WHERE PAR_INST_ID = ? AND INST_ID <> PAR_INST_ID", inst).get("INST_ID");
        Flow.submit(2, Flow.work(kid, "Child task"));
        Flow.submit(1, Flow.work(inst, "Review"), "BACK", "1", "USERS", "3,2");
        assertEquals(Flow.work(inst, "Sub").toString(),
                Flow.row("SELECT PREV_WORK_ID FROM WF_WORKLIST WHERE WORK_ID = ?", Flow.work(kid, "Child task")).get("PREV_WORK_ID").toString());
    }
}
