/*
 * Registers two activity configurations in a new package and attaches a context menu and a
 * transition restriction to one of them. It then checks the combined list, the package-only list,
 * a modify and a delete. The combined list returns configurations, menus and restrictions under
 * RESULT, CONTEXT-MENU and TRS-RESTRICT. Deleting a configuration must remove its menus and
 * restrictions from those lists too.
 */
package com.ixdevia.wf.actions.activity;

import static com.ixdevia.wf.actions.AdminCall.*;
import static org.junit.Assert.*;

import com.ixdevia.wf.actions.trs.TRSRestrictConfRegistModifyAction;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import org.junit.Test;

public class ActivityConfJobTest {
    /**
     * PARAM input: one name, value row.
     */
    static ArrayList param(String name, String value) {
        ArrayList rows = new ArrayList();
        rows.add(new ArrayList(Arrays.asList(name, value)));
        return rows;
    }

    @Test
    public void registerListReadModifyDelete() throws Exception {
        String pkg = pkg();
        String a = id(run(new ActivityConfRegistModifyAction(), "PKG_ID", pkg, "ACT_CONF_NAME", "approve", "ACT_CONF_TP_CD", "USER",
                "ACT_INVK_TP_CD", "TASK", "ACT_ICON_SHAPE", "RECT", "ACT_T_PKG_USE_YN", "N", "DISPLAY", title("Approval"), "PARAM", param("COLOR", "blue")));
        String b = id(run(new ActivityConfRegistModifyAction(), "PKG_ID", pkg, "ACT_CONF_NAME", "start", "ACT_CONF_TP_CD", "SYSTEM",
                "ACT_INVK_TP_CD", "START", "ACT_ICON_SHAPE", "CIRCLE", "ACT_T_PKG_USE_YN", "N", "DISPLAY", title("Start"), "PARAM", param("COLOR", "green")));
        // Both attachments belong to a, so the test can check that they are gone once a is
        // deleted.
        run(new ContextMenuRegistModifyAction(), "PKG_ID", pkg, "ACT_CONF_ID", a, "DISPLAY", title("Properties"));
        run(new TRSRestrictConfRegistModifyAction(), "PKG_ID", pkg, "ACT_CONF_ID", a, "DISPLAY", title("No return"));

        HashMap all = run(new ActivityConfListGetAction(), "PKG_ID", pkg);
        assertEquals("Approval", row(rows(all, "RESULT"), "ACT_CONF_ID", a).get("DISPLAY_TITLE"));
        // The name of the START invoke type code in ko-KR.
        assertEquals("시작", row(rows(all, "RESULT"), "ACT_CONF_ID", b).get("ACT_INVK_TP_CD_NM"));
        assertEquals("Properties", row(rows(all, "CONTEXT-MENU"), "ACT_CONF_ID", a).get("DISPLAY_NAME"));
        assertNotNull(row(rows(all, "TRS-RESTRICT"), "ACT_CONF_ID", a));
        // Only the configurations registered in pkg, two here.
        List own = rows(run(new ActivityConfListOnlyPkgGetAction(), "PKG_ID", pkg), "RESULT");
        assertEquals(2, own.size());
        assertEquals("원", row(own, "ACT_CONF_ID", b).get("ACT_ICON_SHAPE_NM"));

        // The modify sends PARAM again with one row. Afterwards the info holds that row alone, so
        // the old parameter was replaced, not added to.
        run(new ActivityConfRegistModifyAction(), "ACT_CONF_ID", a, "ACT_CONF_NAME", "approve", "ACT_INVK_TP_CD", "TASK",
                "DISPLAY", title("Approval step"), "PARAM", param("COLOR", "red"));
        HashMap info = run(new ActivityConfInfoGetAction(), "ACT_CONF_ID", a);
        assertEquals("Approval step", first(info, "DISPLAY").get("DISPLAY_NAME"));
        assertEquals("red", first(info, "PARAMETER").get("PARAM_VALUE"));
        assertEquals(1, rows(info, "PARAMETER").size());

        // A non-numeric id must fail instead of deleting.
        fails(new ActivityConfDeleteAction(), "ACT_CONF_ID", "x" + a);
        assertEquals("1", run(new ActivityConfDeleteAction(), "ACT_CONF_ID", a).get("RESULT"));
        all = run(new ActivityConfListGetAction(), "PKG_ID", pkg);
        assertNull(row(rows(all, "RESULT"), "ACT_CONF_ID", a));
        assertNotNull(row(rows(all, "RESULT"), "ACT_CONF_ID", b));
        // After the delete, none of a's menus or restrictions remain in the combined list.
        assertNull(row(rows(all, "CONTEXT-MENU"), "ACT_CONF_ID", a));
        assertNull(row(rows(all, "TRS-RESTRICT"), "ACT_CONF_ID", a));
    }
}
