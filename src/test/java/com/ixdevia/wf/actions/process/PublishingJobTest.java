/*
 * Checks what PublishingAction makes visible at runtime. It looks at the active version, start
 * activity, lanes and transitions through ProcessInstService, and at which users are offered the
 * process through ProcessListByUserGetAction. The offered helper asks that action on behalf of one
 * user. The tests compare users reached through the mapped group with users outside it, and show
 * that republishing with other groups, or deleting the process, takes it off the earlier group's
 * list.
 */
package com.ixdevia.wf.actions.process;

import static com.ixdevia.wf.actions.Modeller.*;
import static org.junit.Assert.*;

import com.ixdevia.wf.ActionCall;
import com.ixdevia.wf.actions.Modeller;
import com.ixdevia.wf.actions.lane.LaneRegistModifyAction;
import com.ixdevia.wf.actions.runtime.ProcessListByUserGetAction;
import com.ixdevia.wf.inst.ProcessInstService;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;

public class PublishingJobTest {
    /**
     * Builds a request for the user-scoped process list of one package with WEB_YN set to Y, runs
     * it as the given user id and returns the RESULT rows.
     */
    static List offered(String pkg, int user) throws Exception {
        HashMap in = new HashMap();
        in.put("PKG_ID", pkg);
        in.put("WEB_YN", "Y");
        return (List) ActionCall.run(new ProcessListByUserGetAction(), in, user).get("RESULT");
    }

    @Test
    public void aPublishedVersionIsOfferedToItsGroup() throws Exception {
        Modeller m = new Modeller();
        // Status RELEASED and WEB_YN Y are set so that the process qualifies for the list that
        // offered reads.
        run(new ProcessRegistModifyAction(), "PROC_ID", m.proc, "PROC_NAME", "p", "PROC_STATUS_CD", "RELEASED",
                "WEB_YN", "Y", "DISPLAY", title("Orders"));
        String lane = id(run(new LaneRegistModifyAction(), "PROC_ID", m.proc, "PROC_VER_ID", m.ver, "LANE_NAME", "L",
                "PARTICIPANT_INS_YN", "Y", "PARTICIPANT_IDS", rows(row("3"))), "LANE_ID");
        String start = m.act(m.conf("START"), "s", lane, 10), finish = m.act(m.conf("FINISH"), "f", lane, 100);
        m.trs(start, finish);
        run(new GroupMappingAction(), "PROC_ID", m.proc, "PROC_VER_ID", m.ver, "GROUP_ID", rows(row("200")));

        assertEquals("1", run(new PublishingAction(), "PROC_ID", m.proc, "PROC_VER_ID", m.ver).get("RESULT"));
        ProcessInstService s = ProcessInstService.getInstance();
        int proc = Integer.parseInt(m.proc);
        // After publishing, the service reports m.ver as the active version.
        assertEquals(m.ver, s.getActiveProcVer(proc).getProcverid().toString());
        assertEquals(start, s.getStartActivity(proc, Integer.parseInt(m.ver)).getActid().toString());
        assertEquals(lane, s.getLane(Integer.parseInt(lane)).getLaneid().toString());
        // The test expects user 3, who is reached through group 200, to be offered the process
        // with its display title, and user 4 to be offered nothing.
        Map row = (Map) offered(m.pkg, 3).get(0);
        assertEquals(m.proc, row.get("PROC_ID").toString());
        assertEquals("Orders", row.get("DISPLAY_TITLE"));
        assertEquals(0, offered(m.pkg, 4).size());
        // A second transition between the same activities, with display order 2, must be picked up
        // by the service without republishing. This gives two creating transitions for the finish
        // activity.
        m.trs(start, finish, "NEXT_ACT_DISPLAY_ORDER", "2");
        assertEquals(2, s.getCreTrsModel(proc, Integer.parseInt(m.ver), Integer.parseInt(finish)).length);

        // Deleting the process also withdraws it from the group's offer list.
        run(new ProcessDeleteAction(), "PROC_ID", m.proc);
        assertEquals(0, offered(m.pkg, 3).size());
    }

    @Test
    public void aRepublishedVersionLeavesTheGroupsItNoLongerHas() throws Exception {
        Modeller m = new Modeller();
        run(new ProcessRegistModifyAction(), "PROC_ID", m.proc, "PROC_NAME", "p", "PROC_STATUS_CD", "RELEASED",
                "WEB_YN", "Y", "DISPLAY", title("Orders"));
        run(new GroupMappingAction(), "PROC_ID", m.proc, "PROC_VER_ID", m.ver, "GROUP_ID", rows(row("200")));
        run(new PublishingAction(), "PROC_ID", m.proc, "PROC_VER_ID", m.ver);
        assertEquals(1, offered(m.pkg, 3).size());

        // v2 is mapped to group 100 only. Publishing it must drop the group 200 offer of the
        // earlier version instead of adding to it.
        String v2 = id(run(new ProcessVerRegistModifyAction(), "PROC_ID", m.proc, "PROC_VER_NAME", "2"), "RESULT");
        run(new GroupMappingAction(), "PROC_ID", m.proc, "PROC_VER_ID", v2, "GROUP_ID", rows(row("100")));
        run(new PublishingAction(), "PROC_ID", m.proc, "PROC_VER_ID", v2);
        assertEquals(0, offered(m.pkg, 3).size());
        assertEquals(1, offered(m.pkg, 2).size());
    }
}
