/*
 * Runs participant changes against the open Approve work item of instances built with Flow. The
 * run helper sends one action as user 1 and returns its RESULT, and waits looks at one user's
 * stand-by list. Together they show that a change moves the item from one user's list to another's
 * and is logged, that all participants can be replaced at once, and that removing participants
 * either leaves the rest waiting or, once no pending participant remains, finishes the instance.
 */
package com.ixdevia.wf.actions.runtime;

import static org.junit.Assert.assertEquals;

import com.ixdevia.wf.ActionCall;
import com.ixdevia.wf.internal.dao.wfprocinstance.WfworkparticipantDAO;
import com.ixdevia.wf.work.Flow;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;

/** Participant changes of the open "Approve" work item. */
public class ParticipantJobTest {
    /**
     * kv holds alternating keys and values and must have an even length; an odd length runs past
     * the end of the array.
     */
    static Object run(Object action, Object... kv) throws Exception {
        HashMap in = new HashMap();
        for (int i = 0; i < kv.length; i += 2) in.put(kv[i], kv[i + 1]);
        return ActionCall.run((jspeed.websvc.Action) action, in, 1).get("RESULT");
    }

    /** Whether the work item is on user's stand-by list. */
    static boolean waits(int user, Object work) throws Exception {
        HashMap in = new HashMap();
        in.put("LIST_TYPE", "StandBy");
        // Both work ids are turned into strings before comparing, so a numeric WORK_ID in the row
        // still matches the id passed in.
        for (Object r : (List) ActionCall.run(new MyWorkListGetAction(), in, user).get("RESULT"))
            if (String.valueOf(work).equals(String.valueOf(((Map) r).get("WORK_ID")))) return true;
        return false;
    }

    @Test
    public void changeMovesTheWork() throws Exception {
        Flow f = Flow.twoTasks("2");
        String inst = f.start(1);
        Object work = Flow.work(inst, "Approve");
        assertEquals("1", run(new ParticipantChangeAction(), "WORK_ID", work.toString(), "OLD_PARTICIPANT_ID", "2", "NEW_PARTICIPANT_ID", "3",
                "CHG_REASON", "away"));
        // User 2 no longer has the item waiting, and user 3 now has it.
        assertEquals(Arrays.asList(false, true), Arrays.asList(waits(2, work), waits(3, work)));
        // The log row joins the old id, the new id and the reason with spaces, so one string
        // checks all three.
        assertEquals("2 3 away", Flow.row("SELECT OLD_PARTICIPANT_ID || ' ' || NEW_PARTICIPANT_ID || ' ' || CHG_REASON AS L"
                + " FROM WF_PARTICIPANT_CHG_LOG WHERE WORK_ID = ?", work).get("L"));
        ArrayList ids = new ArrayList();
        // PARTICIPANT_IDS is a list of rows, each itself a list of ids; here the single row holds
        // users 2 and 4.
        ids.add(new ArrayList(Arrays.asList("2", "4")));
        // The expected result 2 matches the two ids in that row.
        assertEquals("2", run(new ParticipantAllChangeByWorkIdAction(), "WORK_ID", work.toString(), "PARTICIPANT_IDS", ids));
        // Flow.open lists open work as name:status:participants, so Approve now waits for users 2
        // and 4.
        assertEquals(Arrays.asList("Approve:READY:2,4"), Flow.open(inst));
    }

    @Test
    public void removeLeavesTheRestOrCompletes() throws Exception {
        Flow f = new Flow();
        String l1 = f.lane("1"), l2 = f.lane("2", "3", "4");
        f.basics(l1);
        f.trs(f.start, f.act("TASK", "Request", l1, null));
        f.trs(f.acts.get("Request"), f.act("TASK", "Approve", l2, null));
        // PARTICIPANT_ALL_YN Y on the transition leaving Approve makes Approve wait for every
        // participant, as the submit step below shows.
        f.trs(f.acts.get("Approve"), f.act("FINISH", "Finish", l2, null), "PARTICIPANT_ALL_YN", "Y");
        f.publish();
        String inst = f.start(1);
        Object work = Flow.work(inst, "Approve");
        run(new ParticipantRemoveAction(), "INST_ID", inst, "WORK_ID", work.toString(), "DEL_USER_ID", "4");
        assertEquals(Arrays.asList("Approve:READY:2,3"), Flow.open(inst));
        HashMap key = new HashMap();
        key.put("WORK_ID", work);
        key.put("PARTICIPANT_ID", "4");
        WfworkparticipantDAO dao = new WfworkparticipantDAO();
        // Deleting user 4's participant row a second time affects 0 rows, which shows the remove
        // already deleted it.
        assertEquals(0, dao.delete(key));
        dao.close();
        // After user 2 submits, the item stays open for users 2 and 3, because user 3 has not
        // acted yet.
        Flow.submit(2, work);
        assertEquals(Arrays.asList("Approve:READY:2,3"), Flow.open(inst));
        // Removing user 3, the only participant still pending, lets Approve complete and the
        // instance reach FINISHED.
        run(new ParticipantRemoveAction(), "INST_ID", inst, "WORK_ID", work.toString(), "DEL_USER_ID", "3");
        assertEquals("FINISHED", Flow.status(inst));
    }
}
