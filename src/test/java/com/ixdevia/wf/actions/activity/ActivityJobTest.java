/*
 * Covers activities built on a SUB_PROCESS configuration, and checks that process versions leave
 * table fields alone. The first test registers an activity with attribute, multi-parameter, filter
 * and parameter rows, then modifies it. It reads those rows back, copies the activity, publishes
 * the version and asks for the activity's parent process. The second test starts from
 * SampleProcess and adds a version 2 with one field row for TITLE. It checks that the field's
 * in/out type in the table definition is the same before and after.
 */
package com.ixdevia.wf.actions.activity;

import static com.ixdevia.wf.actions.Modeller.*;
import static org.junit.Assert.*;

import com.ixdevia.wf.actions.Modeller;
import com.ixdevia.wf.actions.app.AppRegistModifyAction;
import com.ixdevia.wf.actions.process.ProcessVerRegistModifyAction;
import com.ixdevia.wf.actions.process.PublishingAction;
import com.ixdevia.wf.actions.table.FieldAllListGetAction;
import com.ixdevia.wf.def.ProcessDefService;
import com.ixdevia.wf.work.SampleProcess;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;

public class ActivityJobTest {
    @Test
    public void registerReadCopyAndFindTheSubProcess() throws Exception {
        Modeller m = new Modeller();
        String sub = m.conf("SUB_PROCESS");
        // The PROC_ID attribute of the configuration, which holds the process an activity calls.
        String procAttr = id(run(new ActivityConfAttrRegistModifyAction(), "ACT_CONF_ID", sub, "ACT_ATTR_NAME", "PROC_ID",
                "ACT_ATTR_INS_TP_CD", "text", "ACT_ATTR_DATA_TP_CD", "Number"), "RESULT");
        String app = id(run(new AppRegistModifyAction(), "PKG_ID", m.pkg, "CLASS_NAME",
                "com.ixdevia.wf.inst.app.impl.DummyApp", "DISPLAY", title("Dummy")), "RESULT");
        // The first values are 0 and v/edit; the next call sends ACT_ID and new rows for each
        // list.
        String act = m.act(sub, "call", "", 10, "ATTRIBUTE", rows(row(procAttr, "0")), "MULTI_PARAM", rows(row("n", "v")),
                "FILTER", rows(row("Y", app)), "PARAM", rows(row("mode", "edit")));
        // With ACT_ID among the extra keys, the register action modifies act. The checks below
        // expect the new values in the first row of each list.
        m.act(sub, "call", "", 10, "ACT_ID", act, "ATTRIBUTE", rows(row(procAttr, m.proc)), "MULTI_PARAM", rows(row("n", "v2")),
                "FILTER", rows(row("Y", app)), "PARAM", rows(row("mode", "view")));

        HashMap info = run(new ActivityInfoGetAction(), "ACT_ID", act);
        assertEquals(m.proc, first(info, "ATTRIBUTE").get("ACT_ATTR_VALUE"));
        assertEquals("v2", first(info, "MULTI-PARAM").get("PARAM_VALUE"));
        assertEquals("com.ixdevia.wf.inst.app.impl.DummyApp", first(info, "FILTER").get("FILTER_CLASS_NAME"));
        assertEquals("view", first(info, "PARAMETER").get("PARAM_VALUE"));
        assertEquals("call", first(info, "DISPLAY").get("DISPLAY_NAME"));

        assertEquals("1", run(new ActivityCopyAction(), "SRC_ACT_ID", act).get("RESULT"));
        // The copy's id is taken to be act + 1, so this depends on the copy getting the next id;
        // for example, act 41 gives copy 42.
        HashMap copy = run(new ActivityInfoGetAction(), "ACT_ID", "" + (Integer.parseInt(act) + 1));
        // The copy stays in the same process version.
        assertEquals(m.ver, first(copy, "ACTIVITY").get("PROC_VER_ID").toString());
        assertEquals(m.proc, first(copy, "ATTRIBUTE").get("ACT_ATTR_VALUE"));
        assertEquals("call", first(copy, "DISPLAY").get("DISPLAY_NAME"));

        // Publishes first. The parent lookup must then return this model's process and version for
        // act.
        run(new PublishingAction(), "PROC_ID", m.proc, "PROC_VER_ID", m.ver);
        Map parent = first(run(new ParentProcessIdGetAction(), "ACT_ID", act), "RESULT");
        assertEquals(m.proc, parent.get("PROC_ID").toString());
        assertEquals(m.ver, parent.get("PROC_VER_ID").toString());
    }

    @Test
    public void activityAndProcessFieldListsLeaveTheTableFieldsAsDefined() throws Exception {
        SampleProcess p = SampleProcess.create(false);
        // Reads the activity info first; the check below is that this leaves the TITLE field's
        // IN_OUT_TP_CD as IN_OUT.
        run(new ActivityInfoGetAction(), "ACT_ID", p.approve.toString());
        Map title = row(rows(run(new FieldAllListGetAction(), "TABLE_ID", p.tableId.toString()), "RESULT"), "FIELD_NAME", "TITLE");
        assertEquals("IN_OUT", title.get("IN_OUT_TP_CD"));

        // The FIELD row for version 2 is the field id, 40 and summary.
        String ver = id(run(new ProcessVerRegistModifyAction(), "PROC_ID", p.procId.toString(), "PROC_VER_NAME", "2",
                "FIELD", rows(row(title.get("FIELD_ID").toString(), "40", "summary"))), "RESULT");
        HashMap in = new HashMap();
        in.put("PROC_ID", p.procId.toString());
        in.put("PROC_VER_ID", ver);
        // For version 2, getAllFieldByProcess returns just the one field row given.
        assertEquals(1, ProcessDefService.getInstance().getTableDef().getAllFieldByProcess(in).size());
        title = row(rows(run(new FieldAllListGetAction(), "TABLE_ID", p.tableId.toString()), "RESULT"), "FIELD_NAME", "TITLE");
        // Registering a version with field rows must not change the table's own definition of
        // TITLE.
        assertEquals("IN_OUT", title.get("IN_OUT_TP_CD"));
    }
}
