/*
 * Checks the context menus of one activity configuration. Two menus are registered and listed, and
 * one is modified by sending MENU_ID to the register action. A non-numeric id must make delete
 * fail. Deleting the other menu leaves only the modified one.
 */
package com.ixdevia.wf.actions.activity;

import static com.ixdevia.wf.actions.AdminCall.*;
import static org.junit.Assert.*;

import java.util.List;
import org.junit.Test;

public class ContextMenuJobTest {
    @Test
    public void registerListReadModifyDelete() throws Exception {
        String pkg = pkg();
        String conf = id(run(new ActivityConfRegistModifyAction(), "PKG_ID", pkg, "ACT_CONF_NAME", "approve", "ACT_INVK_TP_CD", "TASK"));
        String a = id(run(new ContextMenuRegistModifyAction(), "PKG_ID", pkg, "ACT_CONF_ID", conf, "DISPLAY", title("Properties")));
        String b = id(run(new ContextMenuRegistModifyAction(), "PKG_ID", pkg, "ACT_CONF_ID", conf, "DISPLAY", title("Participants")));

        List list = rows(run(new ContextMenuListGetAction(), "ACT_CONF_ID", conf), "RESULT");
        assertEquals(2, list.size());
        assertEquals("Properties", row(list, "MENU_ID", a).get("DISPLAY_NAME"));

        // MENU_ID turns this register call into a modify of b that replaces its title.
        run(new ContextMenuRegistModifyAction(), "MENU_ID", b, "ACT_CONF_ID", conf, "DISPLAY", title("Performers"));
        assertEquals("Performers", first(run(new ContextMenuInfoGetAction(), "MENU_ID", b), "DISPLAY").get("DISPLAY_NAME"));

        // The letter x before the id makes it non-numeric, so the delete must fail.
        fails(new ContextMenuDeleteAction(), "MENU_ID", "x" + a);
        assertEquals("1", run(new ContextMenuDeleteAction(), "MENU_ID", a).get("RESULT"));
        list = rows(run(new ContextMenuListGetAction(), "ACT_CONF_ID", conf), "RESULT");
        assertEquals(1, list.size());
        assertEquals("Performers", row(list, "MENU_ID", b).get("DISPLAY_NAME"));
    }
}
