package com.ixdevia.wf.actions.process;

import static com.ixdevia.wf.actions.Modeller.*;
import static org.junit.Assert.*;

import com.ixdevia.wf.actions.Modeller;
import com.ixdevia.wf.actions.designer.DesignMainAction;
import com.ixdevia.wf.actions.lane.LaneRegistModifyAction;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;

public class ProcessVerJobTest {
    @Test
    public void copyAVersionAndKeepTheActiveOne() throws Exception {
        Modeller m = new Modeller();
        String lane = id(run(new LaneRegistModifyAction(), "PROC_ID", m.proc, "PROC_VER_ID", m.ver, "LANE_NAME", "L",
                "PARTICIPANT_INS_YN", "Y", "PARTICIPANT_IDS", rows(row("2"))), "LANE_ID");
        String a = m.act(m.conf("START"), "a", lane, 10), b = m.act(m.conf("FINISH"), "b", lane, 100);
        m.trs(a, b);
        run(new GroupMappingAction(), "PROC_ID", m.proc, "PROC_VER_ID", m.ver, "GROUP_ID", rows(row("200")));

        String v2 = id(run(new ProcessVerRegistModifyAction(), "PROC_ID", m.proc, "PROC_VER_NAME", "2",
                "SRC_PROC_ID", m.proc, "SRC_PROC_VER_ID", m.ver), "RESULT");
        HashMap d = run(new DesignMainAction(), "PROC_ID", m.proc, "PROC_VER_ID", v2);
        Map copiedLane = first(d, "LANE"), copiedTrs = first(d, "TRANSITION");
        assertNotEquals(lane, copiedLane.get("LANE_ID").toString());
        assertEquals(2, ((List) d.get("ACTIVITY")).size());
        assertEquals(copiedLane.get("LANE_ID"), first(d, "ACTIVITY").get("LANE_ID"));
        assertEquals(v2, copiedTrs.get("PROC_VER_ID").toString());
        assertEquals(1, ((List) run(new DesignMainAction(), "PROC_ID", m.proc, "PROC_VER_ID", m.ver).get("TRANSITION")).size());
        assertEquals("200", first(run(new GroupMappingListGetAction(), "PROC_ID", m.proc, "PROC_VER_ID", v2), "RESULT").get("GROUP_ID").toString());

        run(new PublishingAction(), "PROC_ID", m.proc, "PROC_VER_ID", v2);
        try {
            run(new ProcessVerDeleteAction(), "PROC_ID", m.proc, "PROC_VER_ID", v2);
            fail("active version deleted");
        } catch (Exception expected) {
            assertEquals("Current Active Version not Deleted", expected.getMessage());
        }
        assertEquals("1", run(new ProcessVerDeleteAction(), "PROC_ID", m.proc, "PROC_VER_ID", m.ver).get("RESULT"));
        List vers = (List) run(new ProcessVerListGetAction(), "PROC_ID", m.proc).get("RESULT");
        assertEquals(1, vers.size());
        assertEquals(v2, ((Map) vers.get(0)).get("PROC_VER_ID").toString());
    }
}
