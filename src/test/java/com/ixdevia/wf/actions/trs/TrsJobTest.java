/*
 * Builds two activities on a task conf with Modeller, registers a DummyApp, creates a transition
 * from a to b, then modifies that transition and reads back its name, display title and action
 * class.
 */
package com.ixdevia.wf.actions.trs;

import static com.ixdevia.wf.actions.Modeller.*;
import static org.junit.Assert.*;

import com.ixdevia.wf.actions.Modeller;
import com.ixdevia.wf.actions.app.AppRegistModifyAction;
import java.util.HashMap;
import org.junit.Test;

public class TrsJobTest {
    @Test
    public void registerModifyAndRead() throws Exception {
        Modeller m = new Modeller();
        String task = m.conf("TASK");
        // The two activities differ in name and in their last argument, 10 and 100.
        String a = m.act(task, "a", "", 10), b = m.act(task, "b", "", 100);
        String app = id(run(new AppRegistModifyAction(), "PKG_ID", m.pkg, "CLASS_NAME",
                "com.ixdevia.wf.inst.app.impl.DummyApp", "DISPLAY", title("Dummy")), "RESULT");
        String trs = m.trs(a, b);
        // Passing TRS_ID makes this a modify of the transition just created. ACTIONS is a single
        // row holding the app id.
        m.trs(a, b, "TRS_ID", trs, "TRS_NAME", "go", "ACTIONS", rows(row(app)), "DISPLAY", title("Go"));

        HashMap info = run(new TRSInfoGetAction(), "TRS_ID", trs);
        assertEquals("go", first(info, "RESULT").get("TRS_NAME"));
        assertEquals("Go", first(info, "DISPLAY").get("DISPLAY_NAME"));
        assertEquals("com.ixdevia.wf.inst.app.impl.DummyApp", first(info, "ACTIONS").get("CLASS_NAME"));
    }
}
