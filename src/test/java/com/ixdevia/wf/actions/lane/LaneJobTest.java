/*
 * Registers two lanes, one listing users 2 and 3 and one going by a rule. It reads them back
 * through the info action and the instance service. It then saves lanes in bulk with
 * LaneRegistModifyArrAction and deletes the lane the bulk save added.
 */
package com.ixdevia.wf.actions.lane;

import static com.ixdevia.wf.actions.Modeller.*;
import static org.junit.Assert.*;

import com.ixdevia.wf.actions.Modeller;
import com.ixdevia.wf.actions.rule.RuleRegistModifyAction;
import com.ixdevia.wf.inst.ProcessInstService;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;

public class LaneJobTest {
    @Test
    public void lanesByUsersAndByRules() throws Exception {
        Modeller m = new Modeller();
        String rule = id(run(new RuleRegistModifyAction(), "PKG_ID", m.pkg, "RULE_NAME", "sales", "RULE_CLASS", "USER_GR",
                "RULE_TYPE", "User", "RULE_CONTENT", "GROUP_ID=200"), "RESULT");
        // With PARTICIPANT_INS_YN Y the ids are user ids; with N, as in the next lane, the id is a
        // rule.
        String users = id(run(new LaneRegistModifyAction(), "PROC_ID", m.proc, "PROC_VER_ID", m.ver, "LANE_NAME", "staff",
                "PARTICIPANT_INS_YN", "Y", "PERSON_YN", "Y", "PARTICIPANT_IDS", rows(row("2", "3")), "DISPLAY", title("Staff")), "LANE_ID");
        String byRule = id(run(new LaneRegistModifyAction(), "PROC_ID", m.proc, "PROC_VER_ID", m.ver, "LANE_NAME", "sales",
                "PARTICIPANT_INS_YN", "N", "PARTICIPANT_IDS", rows(row(rule))), "LANE_ID");

        HashMap info = run(new LaneInfoGetAction(), "LANE_ID", users);
        List people = (List) info.get("PARTICIPANT");
        assertEquals("Kim", ((Map) people.get(0)).get("NAME"));
        assertEquals(2, people.size());
        assertEquals("Staff", first(info, "DISPLAY").get("DISPLAY_NAME"));
        // For a rule lane, the participant name is the rule's name.
        assertEquals("sales", first(run(new LaneInfoGetAction(), "LANE_ID", byRule), "PARTICIPANT").get("NAME"));
        // The instance service finds the lane by id and gives its LANE_NAME, not its display
        // title.
        assertEquals("staff", ProcessInstService.getInstance().getLane(Integer.parseInt(users)).getLanename());

        // Each key holds one value per lane. The set LANE_ID modifies the users lane and the empty
        // one registers a new lane, and RESULT is 2 for the two rows.
        assertEquals("2", run(new LaneRegistModifyArrAction(), "PROC_ID", m.proc, "PROC_VER_ID", m.ver,
                "LANE_ID", row(users, ""), "LANE_NAME", row("clerks", "extra"), "LANE_DESC", row("", ""),
                "LANE_POS_Y", row("0", "200"), "LANE_POS_Y1", row("200", "400"), "LANE_POS_X", row("0", "0"),
                "LANE_POS_X1", row("800", "800"), "PARTICIPANT_INS_YN", row("Y", "Y")).get("RESULT"));
        List lanes = (List) run(new LaneListGetAction(), "PROC_ID", m.proc, "PROC_VER_ID", m.ver).get("RESULT");
        // Three lanes now: staff renamed to clerks, the rule lane, and extra.
        assertEquals(3, lanes.size());
        assertEquals("clerks", ((Map) lanes.get(0)).get("LANE_NAME"));
        // The bulk save changed LANE_NAME but kept the display title Staff and PERSON_YN Y,
        // neither of which it sent.
        assertEquals("Staff", ((Map) lanes.get(0)).get("DISPLAY_NAME"));
        assertEquals("Y", ((Map) lanes.get(0)).get("PERSON_YN"));
        assertNotNull(((Map) lanes.get(0)).get("UPD_DT"));

        // The test expects the new lane last, at index 2.
        String extra = ((Map) lanes.get(2)).get("LANE_ID").toString();
        assertEquals("1", run(new LaneDeleteAction(), "LANE_ID", extra).get("RESULT"));
        assertEquals(2, ((List) run(new LaneListGetAction(), "PROC_ID", m.proc, "PROC_VER_ID", m.ver).get("RESULT")).size());
    }
}
