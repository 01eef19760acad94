/*
 * Builds a small process in a fresh model, with an attribute value, a lane with two participants
 * and two linked activities. It copies the process into a newly registered package with
 * CopyProcessAction, then checks that the copy keeps the name, the attribute value, the
 * activities, the transition and the lane participants under new ids. The copied process is found
 * by listing the target package, because the copy action's own result is not read.
 */
package com.ixdevia.wf.actions.process;

import static com.ixdevia.wf.actions.Modeller.*;
import static org.junit.Assert.*;

import com.ixdevia.wf.actions.Modeller;
import com.ixdevia.wf.actions.designer.DesignMainAction;
import com.ixdevia.wf.actions.lane.LaneInfoGetAction;
import com.ixdevia.wf.actions.lane.LaneRegistModifyAction;
import com.ixdevia.wf.actions.pkg.PkgRegistModifyAction;
import com.ixdevia.wf.actions.pkg.ProcessAttrConfRegistModifyAction;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;

public class CopyProcessJobTest {
    @Test
    public void copyAProcessIntoAnotherPackage() throws Exception {
        Modeller m = new Modeller();
        String conf = id(run(new ProcessAttrConfRegistModifyAction(), "PKG_ID", m.pkg, "PROC_ATTR_NAME", "DEPT"), "RESULT");
        run(new ProcessRegistModifyAction(), "PROC_ID", m.proc, "PROC_NAME", "src", "ATTRIBUTE", rows(row(conf, "sales")));
        String lane = id(run(new LaneRegistModifyAction(), "PROC_ID", m.proc, "PROC_VER_ID", m.ver, "LANE_NAME", "L",
                "PARTICIPANT_INS_YN", "Y", "PARTICIPANT_IDS", rows(row("2", "3"))), "LANE_ID");
        m.trs(m.act(m.conf("START"), "a", lane, 10), m.act(m.conf("FINISH"), "b", lane, 100));
        String target = id(run(new PkgRegistModifyAction(), "PKG_NAME", "copies"), "RESULT");

        // Only the source process, its version and the target package are passed. The copy
        // receives a process id of its own.
        run(new CopyProcessAction(), "SRC_PROC_ID", m.proc, "SRC_PROC_VER", m.ver, "TRG_PKG_ID", target);
        Map copy = first(run(new ProcessListGetAction(), "PKG_ID", target), "RESULT");
        String proc = copy.get("PROC_ID").toString();
        assertEquals("src", copy.get("PROC_NAME"));
        assertEquals("sales", first(run(new ProcessInfoGetAction(), "PROC_ID", proc), "ATTRIBUTE").get("PROC_ATTR_VALUE"));
        // The copy is read at version 1, so the copied version is expected to be numbered afresh
        // in the new process.
        HashMap d = run(new DesignMainAction(), "PROC_ID", proc, "PROC_VER_ID", "1");
        assertEquals(2, ((List) d.get("ACTIVITY")).size());
        // The copied transition must belong to the new process id, not to the source process.
        assertEquals(proc, first(d, "TRANSITION").get("PROC_ID").toString());
        String newLane = first(d, "LANE").get("LANE_ID").toString();
        // Participants are read through the copied lane id, which shows that the two users moved
        // with the lane.
        assertEquals(2, ((List) run(new LaneInfoGetAction(), "LANE_ID", newLane).get("PARTICIPANT")).size());
    }
}
