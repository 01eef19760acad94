/*
 * Registers an activity conf and two transition restriction confs in a fresh package, lists them,
 * changes one title by id, then deletes the other and checks that only the changed one is listed.
 */
package com.ixdevia.wf.actions.trs;

import static com.ixdevia.wf.actions.AdminCall.*;
import static org.junit.Assert.*;

import com.ixdevia.wf.actions.activity.ActivityConfRegistModifyAction;
import java.util.List;
import org.junit.Test;

public class TRSRestrictConfJobTest {
    @Test
    public void registerListReadModifyDelete() throws Exception {
        String pkg = pkg();
        // Each restriction conf is registered against an ACT_CONF_ID, so an activity conf with a
        // TASK invoke type is registered first.
        String conf = id(run(new ActivityConfRegistModifyAction(), "PKG_ID", pkg, "ACT_CONF_NAME", "approve", "ACT_INVK_TP_CD", "TASK"));
        String a = id(run(new TRSRestrictConfRegistModifyAction(), "PKG_ID", pkg, "ACT_CONF_ID", conf, "DISPLAY", title("No return")));
        String b = id(run(new TRSRestrictConfRegistModifyAction(), "PKG_ID", pkg, "ACT_CONF_ID", conf, "DISPLAY", title("Single exit")));

        List list = rows(run(new TRSRestrictConfListGetAction(), "PKG_ID", pkg), "RESULT");
        assertEquals(2, list.size());
        assertEquals("No return", row(list, "RESTRICT_CONF_ID", a).get("DISPLAY_NAME"));

        // Giving RESTRICT_CONF_ID modifies b in place. No PKG_ID is passed on this call.
        run(new TRSRestrictConfRegistModifyAction(), "RESTRICT_CONF_ID", b, "ACT_CONF_ID", conf, "DISPLAY", title("One exit"));
        assertEquals("One exit", first(run(new TRSRestrictConfInfoGetAction(), "RESTRICT_CONF_ID", b), "DISPLAY").get("DISPLAY_NAME"));

        // An x-prefixed id goes through fails before a's real delete, which answers RESULT "1".
        fails(new TRSRestrictConfDeleteAction(), "RESTRICT_CONF_ID", "x" + a);
        assertEquals("1", run(new TRSRestrictConfDeleteAction(), "RESTRICT_CONF_ID", a).get("RESULT"));
        list = rows(run(new TRSRestrictConfListGetAction(), "PKG_ID", pkg), "RESULT");
        assertEquals(1, list.size());
        assertNotNull(row(list, "RESTRICT_CONF_ID", b));
    }
}
