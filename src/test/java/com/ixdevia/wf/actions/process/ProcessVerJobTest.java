/*
 * Covers process versions: copying a version within a process or from another process, deleting
 * versions, and refusing to delete the active version. The first test copies a model with a lane,
 * activities, a transition and a group mapping, and checks that the copy gets new lane ids while
 * the source keeps its own rows. The second shows that a version copied from a laneless process
 * bound to another table receives no fields. The third shows that a deleted version's id is handed
 * out again and its model dropped, unless an instance ran on it, in which case the version is only
 * flagged as deleted.
 */
package com.ixdevia.wf.actions.process;

import static com.ixdevia.wf.actions.Modeller.*;
import static org.junit.Assert.*;

import com.ixdevia.wf.actions.Modeller;
import com.ixdevia.wf.actions.designer.DesignMainAction;
import com.ixdevia.wf.actions.lane.LaneListGetAction;
import com.ixdevia.wf.actions.lane.LaneRegistModifyAction;
import com.ixdevia.wf.actions.table.FieldRegistModifyAction;
import com.ixdevia.wf.actions.table.TableRegistModifyAction;
import com.ixdevia.wf.work.Flow;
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

        // Passing SRC_PROC_ID and SRC_PROC_VER_ID makes the new version a copy of that source
        // instead of an empty version.
        String v2 = id(run(new ProcessVerRegistModifyAction(), "PROC_ID", m.proc, "PROC_VER_NAME", "2",
                "SRC_PROC_ID", m.proc, "SRC_PROC_VER_ID", m.ver), "RESULT");
        HashMap d = run(new DesignMainAction(), "PROC_ID", m.proc, "PROC_VER_ID", v2);
        Map copiedLane = first(d, "LANE"), copiedTrs = first(d, "TRANSITION");
        // The lane is recreated with a new id, and the copied activities point at that new lane.
        assertNotEquals(lane, copiedLane.get("LANE_ID").toString());
        assertEquals(2, ((List) d.get("ACTIVITY")).size());
        assertEquals(copiedLane.get("LANE_ID"), first(d, "ACTIVITY").get("LANE_ID"));
        assertEquals(v2, copiedTrs.get("PROC_VER_ID").toString());
        // The source version still has exactly one transition, so copying adds rows for the new
        // version instead of moving the existing ones.
        assertEquals(1, ((List) run(new DesignMainAction(), "PROC_ID", m.proc, "PROC_VER_ID", m.ver).get("TRANSITION")).size());
        assertEquals("200", first(run(new GroupMappingListGetAction(), "PROC_ID", m.proc, "PROC_VER_ID", v2), "RESULT").get("GROUP_ID").toString());

        // Publishing v2 makes it the active version, and that is what blocks its delete below.
        run(new PublishingAction(), "PROC_ID", m.proc, "PROC_VER_ID", v2);
        try {
            run(new ProcessVerDeleteAction(), "PROC_ID", m.proc, "PROC_VER_ID", v2);
            fail("active version deleted");
        } catch (Exception expected) {
            // The refusal comes as an exception carrying exactly this message.
            assertEquals("Current Active Version not Deleted", expected.getMessage());
        }
        // The former version is no longer active, so it deletes normally and leaves v2 as the only
        // listed version.
        assertEquals("1", run(new ProcessVerDeleteAction(), "PROC_ID", m.proc, "PROC_VER_ID", m.ver).get("RESULT"));
        List vers = (List) run(new ProcessVerListGetAction(), "PROC_ID", m.proc).get("RESULT");
        assertEquals(1, vers.size());
        assertEquals(v2, ((Map) vers.get(0)).get("PROC_VER_ID").toString());
    }

    @Test
    public void aVersionCopiedFromALanelessProcessOfAnotherTableGetsNoFields() throws Exception {
        // src is bound to table T_SRC, and its version gets a field of that table. The fresh model
        // m is the target of the copy.
        Modeller src = new Modeller(), m = new Modeller();
        String table = id(run(new TableRegistModifyAction(), "PKG_ID", src.pkg, "TABLE_NAME", "T_SRC"), "RESULT");
        String field = id(run(new FieldRegistModifyAction(), "TABLE_ID", table, "FIELD_NAME", "F", "FIELD_INS_TP_CD", "text",
                "FIELD_DATA_TP_CD", "String", "FIELD_DATA_SIZE", "10"), "RESULT");
        run(new ProcessRegistModifyAction(), "PROC_ID", src.proc, "PROC_NAME", "src", "TABLE_ID", table, "DISPLAY", title("src"));
        // The source version gets one field row, so an empty FIELD list on the copy cannot come
        // from an empty source.
        String srcVer = id(run(new ProcessVerRegistModifyAction(), "PROC_ID", src.proc, "PROC_VER_NAME", "2", "FIELD", rows(row(field, "10", "g"))), "RESULT");

        String v2 = id(run(new ProcessVerRegistModifyAction(), "PROC_ID", m.proc, "PROC_VER_NAME", "2",
                "SRC_PROC_ID", src.proc, "SRC_PROC_VER_ID", srcVer), "RESULT");
        assertEquals(0, ((List) run(new ProcessVerInfoGetAction(), "PROC_ID", m.proc, "PROC_VER_ID", v2).get("FIELD")).size());
    }

    @Test
    public void aDeletedVersionTakesItsModelUnlessAnInstanceWasStartedOnIt() throws Exception {
        // f.ver holds the two-task model built by Flow. The last check reads it back as 2 lanes
        // and 4 activities, and v2 is an extra version on top of it.
        Flow f = Flow.twoTasks("2");
        String v2 = id(run(new ProcessVerRegistModifyAction(), "PROC_ID", f.proc, "PROC_VER_NAME", "2"), "RESULT");
        run(new LaneRegistModifyAction(), "PROC_ID", f.proc, "PROC_VER_ID", v2, "LANE_NAME", "Old", "PARTICIPANT_INS_YN", "Y",
                "PARTICIPANT_IDS", rows(row("4")));
        run(new GroupMappingAction(), "PROC_ID", f.proc, "PROC_VER_ID", v2, "GROUP_ID", rows(row("300")));
        // No instance has run on v2, so deleting it also removes its lane and its group mapping.
        assertEquals("1", run(new ProcessVerDeleteAction(), "PROC_ID", f.proc, "PROC_VER_ID", v2).get("RESULT"));
        // Registering again hands out the same id. The empty lane and mapping lists then show that
        // nothing of the old v2 was left behind.
        assertEquals(v2, id(run(new ProcessVerRegistModifyAction(), "PROC_ID", f.proc, "PROC_VER_NAME", "2 again"), "RESULT"));
        assertEquals(0, rows(run(new LaneListGetAction(), "PROC_ID", f.proc, "PROC_VER_ID", v2), "RESULT").size());
        assertEquals(0, rows(run(new GroupMappingListGetAction(), "PROC_ID", f.proc, "PROC_VER_ID", v2), "RESULT").size());

        // Starting an instance on f.ver, then publishing v2 so that f.ver is no longer active,
        // sets up the other branch of the delete.
        f.start(1);
        run(new PublishingAction(), "PROC_ID", f.proc, "PROC_VER_ID", v2);
        assertEquals("1", run(new ProcessVerDeleteAction(), "PROC_ID", f.proc, "PROC_VER_ID", f.ver).get("RESULT"));
        // With an instance on it, the delete only sets PROC_DEL_YN to Y and the version stays
        // listed.
        assertEquals("Y", row(rows(run(new ProcessVerListGetAction(), "PROC_ID", f.proc), "RESULT"), "PROC_VER_ID", f.ver).get("PROC_DEL_YN"));
        HashMap d = run(new DesignMainAction(), "PROC_ID", f.proc, "PROC_VER_ID", f.ver);
        // Lanes and activities are compared as one string, so a failure shows both counts; 2 lanes
        // and 4 activities are expected to survive.
        assertEquals(2 + " " + 4, rows(d, "LANE").size() + " " + rows(d, "ACTIVITY").size());
    }
}
