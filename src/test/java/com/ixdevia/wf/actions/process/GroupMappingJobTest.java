/*
 * Checks that GroupMappingAction replaces a version's group mappings instead of adding to them.
 * After groups 100 and 300 are mapped, a second call with 200 and 300 leaves exactly those two.
 */
package com.ixdevia.wf.actions.process;

import static com.ixdevia.wf.actions.Modeller.*;
import static org.junit.Assert.*;

import com.ixdevia.wf.actions.Modeller;
import java.util.List;
import java.util.Map;
import org.junit.Test;

public class GroupMappingJobTest {
    @Test
    public void mappingsAreReplaced() throws Exception {
        Modeller m = new Modeller();
        run(new GroupMappingAction(), "PROC_ID", m.proc, "PROC_VER_ID", m.ver, "GROUP_ID", rows(row("100", "300")));
        assertEquals("1", run(new GroupMappingAction(), "PROC_ID", m.proc, "PROC_VER_ID", m.ver,
                "GROUP_ID", rows(row("200", "300"))).get("RESULT"));
        List groups = (List) run(new GroupMappingListGetAction(), "PROC_ID", m.proc, "PROC_VER_ID", m.ver).get("RESULT");
        assertEquals(2, groups.size());
        // The list is expected in group order, 200 before 300, with the group name joined to each
        // row.
        assertEquals("Sales", ((Map) groups.get(0)).get("GROUP_NAME"));
        assertEquals("300", ((Map) groups.get(1)).get("GROUP_ID").toString());
    }
}
