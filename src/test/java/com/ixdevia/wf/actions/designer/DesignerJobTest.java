/*
 * Tests the diagram designer actions on a model built by Modeller. The first test builds two
 * lanes, five activities and five transitions. It saves a layout of four activities, three
 * transitions and two lanes through DesignSaveAction, then opens it with DesignMainAction and
 * checks the result along with the code list. The second test publishes a three-step chain, saves
 * a layout without the b-c transition, and checks that the published routing no longer has it.
 */
package com.ixdevia.wf.actions.designer;

import static com.ixdevia.wf.actions.Modeller.*;
import static org.junit.Assert.*;

import com.ixdevia.wf.actions.Modeller;
import com.ixdevia.wf.actions.lane.LaneRegistModifyAction;
import com.ixdevia.wf.actions.process.PublishingAction;
import com.ixdevia.wf.actions.rule.RuleRegistModifyAction;
import com.ixdevia.wf.inst.ProcessInstService;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;

public class DesignerJobTest {
    /**
     * byUsers sets both PARTICIPANT_INS_YN and PERSON_YN. ids is a single row of participant ids:
     * user ids, or one rule id.
     */
    static String lane(Modeller m, String name, String byUsers, ArrayList ids) throws Exception {
        return id(run(new LaneRegistModifyAction(), "PROC_ID", m.proc, "PROC_VER_ID", m.ver, "LANE_NAME", name,
                "PARTICIPANT_INS_YN", byUsers, "PERSON_YN", byUsers, "PARTICIPANT_IDS", rows(ids), "DISPLAY", title(name)), "LANE_ID");
    }

    /**
     * A TRANSITION row is start port, second port and transition id. An ACTIVITY row is x, y, x1,
     * y1 and activity id. A LANE row is y, y1, x, x1 and lane id.
     */
    static HashMap save(Modeller m, ArrayList trs, ArrayList acts, ArrayList lanes) throws Exception {
        return run(new DesignSaveAction(), "PROC_ID", m.proc, "PROC_VER_ID", m.ver, "TRANSITION", trs, "ACTIVITY", acts, "LANE", lanes);
    }

    @Test
    public void saveADiagramAndOpenIt() throws Exception {
        Modeller m = new Modeller();
        String rule = id(run(new RuleRegistModifyAction(), "PKG_ID", m.pkg, "RULE_NAME", "sales", "RULE_CLASS", "USER_GR",
                "RULE_TYPE", "User", "RULE_CONTENT", "GROUP=200"), "RESULT");
        // Staff lists users 1 and 2 directly; Sales goes by the rule.
        String staff = lane(m, "Staff", "Y", row("1", "2")), sales = lane(m, "Sales", "N", row(rule));
        String task = m.conf("TASK");
        String start = m.act(m.conf("START"), "Start", staff, 10), request = m.act(task, "Request", staff, 100);
        String approve = m.act(task, "Approve", sales, 200), finish = m.act(m.conf("FINISH"), "Finish", sales, 300);
        // Extra and its two transitions are registered but left out of the saved layout.
        String extra = m.act(task, "Extra", sales, 400);
        String t1 = m.trs(start, request), t2 = m.trs(request, approve), t3 = m.trs(approve, finish);
        m.trs(approve, extra);
        m.trs(extra, finish);

        assertEquals("1", save(m, rows(row("E", "W", t1), row("E", "W", t2), row("S", "N", t3)),
                rows(row("10", "20", "60", "70", start), row("100", "20", "150", "70", request),
                        row("200", "220", "250", "270", approve), row("300", "220", "350", "270", finish)),
                rows(row("0", "200", "0", "800", staff), row("200", "400", "0", "800", sales))).get("RESULT"));

        HashMap d = run(new DesignMainAction(), "PROC_ID", m.proc, "PROC_VER_ID", m.ver);
        assertEquals(m.proc, first(d, "PROCESS").get("PROC_ID").toString());
        assertEquals(2, ((List) d.get("LANE")).size());
        List acts = (List) d.get("ACTIVITY"), trs = (List) d.get("TRANSITION");
        // The opened diagram holds only the four saved activities and three saved transitions;
        // Extra and its links are not in it.
        assertEquals(4, acts.size());
        assertEquals(3, trs.size());
        // The test expects rows in creation order, with Approve and t3 at index 2.
        Map approveRow = (Map) acts.get(2), t3Row = (Map) trs.get(2);
        assertEquals("Approve", approveRow.get("DISPLAY_NAME"));
        assertEquals("220", approveRow.get("ACT_POS_Y").toString());
        assertEquals(sales, approveRow.get("LANE_ID").toString());
        // S is the start port saved for t3.
        assertEquals("S", t3Row.get("TRS_START_PORT"));
        assertEquals(approve + "-" + finish, t3Row.get("DISPLAY_NAME"));

        Map code = first(run(new CodeListGetAction(), "CD_GRP_ID", "INVK"), "RESULT");
        assertEquals("INVK", code.get("CD_GRP_ID"));
        // An unknown code group gives an empty list, not an error.
        assertEquals(0, ((List) run(new CodeListGetAction(), "CD_GRP_ID", "NONE").get("RESULT")).size());
    }

    @Test
    public void aTransitionDeletedFromAPublishedDiagramNoLongerRoutes() throws Exception {
        Modeller m = new Modeller();
        String task = m.conf("TASK");
        String lane = lane(m, "L", "Y", row("1"));
        String a = m.act(task, "a", lane, 10), b = m.act(task, "b", lane, 100), c = m.act(task, "c", lane, 200);
        String ab = m.trs(a, b), bc = m.trs(b, c);
        run(new PublishingAction(), "PROC_ID", m.proc, "PROC_VER_ID", m.ver);
        // After publishing, b has one outgoing transition, b-c.
        assertEquals(1, ProcessInstService.getInstance().getTransition(Integer.parseInt(b)).length);

        // The saved layout keeps a, b and c but only the transition a-b.
        save(m, rows(row("E", "W", ab)), rows(row("10", "10", "60", "60", a), row("100", "10", "150", "60", b),
                row("200", "10", "250", "60", c)), rows(row("0", "100", "0", "300", lane)));
        // Saving dropped bc from the published routing: b has no transitions left, and the model
        // of bc is gone.
        assertEquals(0, ProcessInstService.getInstance().getTransition(Integer.parseInt(b)).length);
        assertNull(ProcessInstService.getInstance().getCreTrsModel(Integer.parseInt(bc)));
    }
}
