/*
 * Builds a complete published process model in one package: two linked tables with fields,
 * condition and user-group rules, an app, an activity conf with an attribute, and a version with
 * two lanes, three activities and two transitions. It exports the model to XML under a temporary
 * folder and imports it into a second package. The designs of both are then compared by name,
 * since ids differ, and every reference is checked to point at the second package's own copies.
 * Overwrite imports with O must replace the process in place, including from the imported
 * process's own export. Importing a missing file must throw and leave the package empty.
 */
package com.ixdevia.wf.util;

import static org.junit.Assert.*;

import com.ixdevia.wf.ActionCall;
import com.ixdevia.wf.actions.activity.ActivityConfAttrRegistModifyAction;
import com.ixdevia.wf.actions.activity.ActivityConfRegistModifyAction;
import com.ixdevia.wf.actions.activity.ActivityRegistModifyAction;
import com.ixdevia.wf.actions.app.AppListGetAction;
import com.ixdevia.wf.actions.app.AppRegistModifyAction;
import com.ixdevia.wf.actions.designer.DesignMainAction;
import com.ixdevia.wf.actions.lane.LaneInfoGetAction;
import com.ixdevia.wf.actions.lane.LaneRegistModifyAction;
import com.ixdevia.wf.actions.pkg.PkgRegistModifyAction;
import com.ixdevia.wf.actions.process.ProcessInfoGetAction;
import com.ixdevia.wf.actions.process.ProcessListGetAction;
import com.ixdevia.wf.actions.process.ProcessRegistModifyAction;
import com.ixdevia.wf.actions.process.ProcessVerListGetAction;
import com.ixdevia.wf.actions.process.ProcessVerRegistModifyAction;
import com.ixdevia.wf.actions.process.PublishingAction;
import com.ixdevia.wf.actions.rule.RuleListGetAction;
import com.ixdevia.wf.actions.rule.RuleRegistModifyAction;
import com.ixdevia.wf.actions.table.FieldListGetAction;
import com.ixdevia.wf.actions.table.FieldRegistModifyAction;
import com.ixdevia.wf.actions.table.TableListGetAction;
import com.ixdevia.wf.actions.table.TableRegistModifyAction;
import com.ixdevia.wf.actions.trs.TRSInfoGetAction;
import com.ixdevia.wf.actions.trs.TRSRegistModifyAction;
import com.ixdevia.wf.work.Flow;
import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import jspeed.websvc.Action;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ExportImportJobTest {
    /**
     * Export files go into this per-test folder, which JUnit creates before each test and deletes
     * after it.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * Pairs alternating arguments into a raw HashMap. A repeated key keeps its last value, and an
     * odd count throws ArrayIndexOutOfBoundsException.
     */
    static HashMap in(Object... kv) {
        HashMap m = new HashMap();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    /**
     * Each array becomes one mutable list row. That is the row shape passed for DISPLAY, FIELD,
     * ATTRIBUTE, FILTER, ACTIONS and PARTICIPANT_IDS.
     */
    static ArrayList rows(Object[]... r) {
        ArrayList l = new ArrayList();
        for (Object[] o : r) l.add(new ArrayList(Arrays.asList(o)));
        return l;
    }

    /**
     * Runs an action with the pairs as input and returns only the output named out. With out set
     * to LANE_ID or ACT_ID, the new lane or activity id is taken from that output.
     */
    static Object run(Action a, String out, Object... kv) throws Exception {
        return ActionCall.run(a, in(kv)).get(out);
    }

    /**
     * Returns the RESULT output as text. A missing RESULT throws NullPointerException.
     */
    static String id(Action a, Object... kv) throws Exception {
        return run(a, "RESULT", kv).toString();
    }

    /**
     * Builds a single ko-KR display row whose description is the name plus " desc".
     */
    static ArrayList title(String t) {
        return rows(new Object[] { "ko-KR", t, t + " desc" });
    }

    /** name column -> other column of each row */
    static Map<String, Object> col(Object rows, String name, String col) {
        // A TreeMap keys the map by sorted name, so two lists compare equal whatever their row
        // order. Names are read through String.valueOf, so a missing name becomes "null", and a
        // repeated name keeps its last row's value.
        Map<String, Object> m = new TreeMap<String, Object>();
        for (Object r : (List) rows) m.put(String.valueOf(((Map) r).get(name)), ((Map) r).get(col));
        return m;
    }

    /**
     * Builds and publishes the model in pkg and returns its process id. The steps run in
     * dependency order: tables, then fields, then rules, app and activity conf, then process,
     * version, lanes, activities and transitions.
     */
    static String model(String pkg) throws Exception {
        // PAR_TABLE_ID "0" marks the order table as top-level, and the item table then names it as
        // parent.
        String order = id(new TableRegistModifyAction(), "PKG_ID", pkg, "TABLE_NAME", "T_ORDER", "PAR_TABLE_ID", "0",
                "TABLE_T_GROUP_USE_YN", "Y", "DISPLAY", title("Order table"));
        String item = id(new TableRegistModifyAction(), "PKG_ID", pkg, "TABLE_NAME", "T_ORDER_ITEM", "PAR_TABLE_ID", order,
                "TABLE_T_GROUP_USE_YN", "Y", "DISPLAY", title("Item table"));
        // f holds the ids of AMOUNT, SUBJECT and ITEM_NAME in that order. The first two go on the
        // order table and the third on the item table.
        String[] f = new String[3];
        String[][] fields = { { order, "AMOUNT" }, { order, "SUBJECT" }, { item, "ITEM_NAME" } };
        for (int i = 0; i < 3; i++)
            f[i] = id(new FieldRegistModifyAction(), "TABLE_ID", fields[i][0], "FIELD_NAME", fields[i][1],
                    "FIELD_INS_TP_CD", "text", "FIELD_DATA_TP_CD", "String", "FIELD_DATA_SIZE", "100",
                    "FIELD_NULL_YN", "Y", "FIELD_PK_YN", "N", "FIELD_DB_YN", "Y", "DISPLAY", title(fields[i][1] + " title"));
        // The order table is registered again under its own id, because its TITLE_FIELD_ID,
        // SUBJECT, exists only once the fields have been added.
        id(new TableRegistModifyAction(), "TABLE_ID", order, "PKG_ID", pkg, "TABLE_NAME", "T_ORDER", "PAR_TABLE_ID", "0",
                "TITLE_FIELD_ID", f[1], "TABLE_T_GROUP_USE_YN", "Y", "DISPLAY", title("Order table"));
        // Three rules are made: a condition rule, bigAmount, and two user-group rules, sales with
        // content 200 and admins with content 100.
        String cond = id(new RuleRegistModifyAction(), "PKG_ID", pkg, "RULE_NAME", "bigAmount", "RULE_CLASS", "COND_DEFAULT",
                "RULE_TYPE", "Cond", "RULE_CONTENT", "AMOUNT > 100", "RULE_T_GROUP_USE_YN", "Y", "DISPLAY", title("Big amount"));
        String users = id(new RuleRegistModifyAction(), "PKG_ID", pkg, "RULE_NAME", "sales", "RULE_CLASS", "USER_GR",
                "RULE_TYPE", "User", "RULE_CONTENT", "200", "RULE_T_GROUP_USE_YN", "Y", "DISPLAY", title("Sales users"));
        String admins = id(new RuleRegistModifyAction(), "PKG_ID", pkg, "RULE_NAME", "admins", "RULE_CLASS", "USER_GR",
                "RULE_TYPE", "User", "RULE_CONTENT", "100", "RULE_T_GROUP_USE_YN", "Y", "DISPLAY", title("Admin users"));
        String app = id(new AppRegistModifyAction(), "PKG_ID", pkg, "CLASS_NAME", "com.ixdevia.wf.inst.app.impl.DummyApp",
                "APP_T_GROUP", "Y", "DISPLAY", title("Dummy app"));
        String conf = id(new ActivityConfRegistModifyAction(), "PKG_ID", pkg, "ACT_CONF_NAME", "task", "ACT_CONF_TP_CD",
                "USER", "ACT_INVK_TP_CD", "TASK", "ACT_T_PKG_USE_YN", "Y", "DISPLAY", title("Task"));
        String attr = id(new ActivityConfAttrRegistModifyAction(), "ACT_CONF_ID", conf, "ACT_ATTR_NAME", "JSP_URL",
                "ACT_ATTR_INS_TP_CD", "text", "ACT_ATTR_DATA_TP_CD", "String", "DISPLAY", title("Page"));

        // This registration's result is not read. The id is taken from the first row of the
        // package's process list instead, and the fresh package holds only this process.
        ActionCall.run(new ProcessRegistModifyAction(), in("PKG_ID", pkg, "PROC_NAME", "Order", "TABLE_ID", order,
                "PROC_PRIORITY", "1", "WEB_YN", "Y", "DEFAULT_LIST_PAGE", "/list.jsp", "DISPLAY", title("Order process")));
        String proc = ((Map) ((List) run(new ProcessListGetAction(), "RESULT", "PKG_ID", pkg)).get(0)).get("PROC_ID").toString();
        // The version gets one FIELD row, which uses AMOUNT.
        String ver = id(new ProcessVerRegistModifyAction(), "PROC_ID", proc, "PROC_VER_NAME", "v1",
                "FIELD", rows(new Object[] { f[0], "10", "main" }));
        // The Staff lane is a person lane whose participants are users 1 and 2. The Sales lane's
        // participants are the two user rule ids.
        String staff = run(new LaneRegistModifyAction(), "LANE_ID", "PROC_ID", proc, "PROC_VER_ID", ver, "LANE_NAME", "Staff",
                "PARTICIPANT_INS_YN", "Y", "PERSON_YN", "Y", "PARTICIPANT_IDS", rows(new Object[] { "1", "2" }),
                "DISPLAY", title("Staff lane")).toString();
        String sales = run(new LaneRegistModifyAction(), "LANE_ID", "PROC_ID", proc, "PROC_VER_ID", ver, "LANE_NAME", "Sales",
                "PARTICIPANT_INS_YN", "N", "PERSON_YN", "N", "PARTICIPANT_IDS", rows(new Object[] { users, admins }),
                "DISPLAY", title("Sales lane")).toString();
        // act0 and act1 go in Staff and act2 in Sales, at x positions 0, 10 and 20, with pages
        // /page0.jsp to /page2.jsp. Each activity gets the app as a filter and a FIELD row using
        // AMOUNT, except act2, which uses ITEM_NAME.
        String[] act = new String[3];
        String[] lane = { staff, staff, sales };
        for (int i = 0; i < 3; i++)
            act[i] = run(new ActivityRegistModifyAction(), "ACT_ID", "PROC_ID", proc, "PROC_VER_ID", ver, "LANE_ID", lane[i],
                    "ACT_CONF_ID", conf, "ACT_NAME", "act" + i, "ACT_POS_X", "" + (10 * i),
                    "ATTRIBUTE", rows(new Object[] { attr, "/page" + i + ".jsp" }),
                    "FIELD", rows(new Object[] { "IN_OUT", f[i == 2 ? 2 : 0], "N", "", "20", "main" }),
                    "FILTER", rows(new Object[] { "Y", app }), "DISPLAY", title("Activity " + i)).toString();
        // act0 to act1 has no condition rule ("0"). Its name holds an apostrophe, an ampersand and
        // angle brackets, which must survive the XML round trip.
        id(new TRSRegistModifyAction(), "PROC_ID", proc, "PROC_VER_ID", ver, "ACT_ID", act[0], "NEXT_ACT_ID", act[1],
                "TRS_NAME", "boss's OK & <go>", "TRS_COND_RULE", "0", "TRS_COND_RETURN_YN", "Y", "DISPLAY", title("Submit"));
        // act1 to act2 takes bigAmount as its condition and the app as its only action.
        id(new TRSRegistModifyAction(), "PROC_ID", proc, "PROC_VER_ID", ver, "ACT_ID", act[1], "NEXT_ACT_ID", act[2],
                "TRS_NAME", "approve", "TRS_COND_RULE", cond, "TRS_COND_RETURN_YN", "N", "ACTIONS", rows(new Object[] { app }), "DISPLAY", title("Approve"));
        ActionCall.run(new PublishingAction(), in("PROC_ID", proc, "PROC_VER_ID", ver));
        return proc;
    }

    static String newPkg(String name) throws Exception {
        return id(new PkgRegistModifyAction(), "PKG_NAME", name, "DISPLAY", title(name));
    }

    static List procs(String pkg) throws Exception {
        return (List) run(new ProcessListGetAction(), "RESULT", "PKG_ID", pkg);
    }

    /**
     * The first version row of the process. Each process here has just one version.
     */
    static String activeVer(String proc) throws Exception {
        return ((Map) ((List) run(new ProcessVerListGetAction(), "RESULT", "PROC_ID", proc)).get(0)).get("PROC_VER_ID").toString();
    }

    static HashMap design(String proc, String ver) throws Exception {
        return ActionCall.run(new DesignMainAction(), in("PROC_ID", proc, "PROC_VER_ID", ver));
    }

    @Test
    public void exportThenImportIntoAnotherPackageAndOverwrite() throws Exception {
        String pkgA = newPkg("exportA"), pkgB = newPkg("importB");
        String procA = model(pkgA);
        String verA = activeVer(procA);

        // The export writes wf_ followed by the process id and .xml into the temporary folder.
        new ExportUtil(new BigDecimal(procA), dir.getRoot().getPath(), "ko-KR").run();
        File file = new File(dir.getRoot(), "wf_" + procA + ".xml");
        String xml = new String(Files.readAllBytes(file.toPath()), "UTF-8");
        // Both Staff participants must appear in the XML as CDATA values.
        assertTrue(xml, xml.contains("<LANE_PARTICIPANT_ID><![CDATA[1]]></LANE_PARTICIPANT_ID>")
                && xml.contains("<LANE_PARTICIPANT_ID><![CDATA[2]]></LANE_PARTICIPANT_ID>"));
        // Each text checks that one part of the model reached the file: the process and transition
        // titles, the item table title, a field name, a rule name, the app class and the last
        // activity's page.
        for (String s : new String[] { "Order process", "Submit", "Item table", "ITEM_NAME", "bigAmount", "DummyApp", "/page2.jsp" })
            assertTrue(s, xml.contains(s));

        ImportUtil importer = new ImportUtil();
        // Importing with N into the empty pkgB must create exactly one process.
        importer.run(new BigDecimal(pkgB), file.getPath(), "N", "ko-KR");
        assertEquals(1, procs(pkgB).size());
        String procB = ((Map) procs(pkgB).get(0)).get("PROC_ID").toString();
        String verB = activeVer(procB);
        // The designs are read through DesignMainAction, and lanes, activities and transitions are
        // matched by name, since ids differ between the packages.
        HashMap a = design(procA, verA), b = design(procB, verB);
        assertEquals(col(a.get("LANE"), "LANE_NAME", "PARTICIPANT_INS_YN"), col(b.get("LANE"), "LANE_NAME", "PARTICIPANT_INS_YN"));
        assertEquals(col(a.get("ACTIVITY"), "ACT_NAME", "ACT_POS_X"), col(b.get("ACTIVITY"), "ACT_NAME", "ACT_POS_X"));
        // The three activity names must map to three distinct entries.
        assertEquals(3, col(b.get("ACTIVITY"), "ACT_NAME", "ACT_ID").size());
        assertEquals(col(a.get("TRANSITION"), "TRS_NAME", "TRS_COND_RETURN_YN"), col(b.get("TRANSITION"), "TRS_NAME", "TRS_COND_RETURN_YN"));
        assertEquals("Order process", ((Map) ((List) run(new ProcessInfoGetAction(), "DISPLAY", "PROC_ID", procB)).get(0)).get("DISPLAY_NAME"));

        Map<String, Object> lanes = col(b.get("LANE"), "LANE_NAME", "LANE_ID");
        // Lane ids are looked up by name in pkgB, and the Staff lane must keep its two
        // participants.
        assertEquals(2, ((List) run(new LaneInfoGetAction(), "PARTICIPANT", "LANE_ID", lanes.get("Staff").toString())).size());
        // Sorted by NAME, the Sales participants must be pkgB's admins and sales rule ids, so the
        // lane points at the imported rules.
        Map<String, Object> rules = col(run(new RuleListGetAction(), "RESULT", "PKG_ID", pkgB), "RULE_NAME", "RULE_ID");
        assertEquals(Arrays.asList(rules.get("admins"), rules.get("sales")), new ArrayList(col(run(new LaneInfoGetAction(),
                "PARTICIPANT", "LANE_ID", lanes.get("Sales").toString()), "NAME", "ID").values()));
        String approve = col(b.get("TRANSITION"), "TRS_NAME", "TRS_ID").get("approve").toString();
        HashMap trs = ActionCall.run(new TRSInfoGetAction(), in("TRS_ID", approve));
        // The approve transition's condition must be pkgB's own bigAmount rule, and its display
        // title must come across.
        assertEquals(rules.get("bigAmount"), ((Map) ((List) trs.get("RESULT")).get(0)).get("TRS_COND_RULE"));
        assertEquals("Approve", ((Map) ((List) trs.get("DISPLAY")).get(0)).get("DISPLAY_NAME"));

        List tables = (List) run(new TableListGetAction(), "RESULT", "PKG_ID", pkgB);
        Map<String, Object> tableIds = col(tables, "TABLE_NAME", "TABLE_ID");
        // The item table's parent must be pkgB's T_ORDER, and the order table's title field must
        // be pkgB's SUBJECT field id.
        assertEquals(tableIds.get("T_ORDER"), col(tables, "TABLE_NAME", "PAR_TABLE_ID").get("T_ORDER_ITEM"));
        assertEquals("Item table", col(tables, "TABLE_NAME", "DISPLAY_NAME").get("T_ORDER_ITEM"));
        assertEquals(col(run(new FieldListGetAction(), "RESULT", "TABLE_ID", tableIds.get("T_ORDER").toString()), "FIELD_NAME",
                "FIELD_ID").get("SUBJECT"), col(tables, "TABLE_NAME", "TITLE_FIELD_ID").get("T_ORDER"));
        // The process itself must point at pkgB's T_ORDER, and the app must be registered in pkgB
        // with its display name.
        assertEquals(tableIds.get("T_ORDER"), ((Map) procs(pkgB).get(0)).get("TABLE_ID"));
        assertEquals("Dummy app", col(run(new AppListGetAction(), "RESULT", "PKG_ID", pkgB), "CLASS_NAME", "DISPLAY_NAME")
                .get("com.ixdevia.wf.inst.app.impl.DummyApp"));

        // published, then imported again with O: the same process is overwritten in place
        ActionCall.run(new PublishingAction(), in("PROC_ID", procB, "PROC_VER_ID", verB));
        // Importing the same file with O keeps one process under the same id. Positions match the
        // source, and there are still two lanes and two transitions, none duplicated.
        new ImportUtil().run(new BigDecimal(pkgB), file.getPath(), "O", "ko-KR");
        assertEquals(1, procs(pkgB).size());
        assertEquals(procB, ((Map) procs(pkgB).get(0)).get("PROC_ID").toString());
        HashMap b2 = design(procB, verB);
        assertEquals(col(a.get("ACTIVITY"), "ACT_NAME", "ACT_POS_X"), col(b2.get("ACTIVITY"), "ACT_NAME", "ACT_POS_X"));
        assertEquals(2, ((List) b2.get("LANE")).size());
        assertEquals(2, ((List) b2.get("TRANSITION")).size());

        // the imported process's own export, imported again with O (by the importer of the first run), overwrites it in
        // place; a lane put on participants since then goes back to its rules alone
        new ExportUtil(new BigDecimal(procB), dir.getRoot().getPath(), "ko-KR").run();
        // The Sales lane becomes a person lane with participant 3 after the export, so the later
        // import has this change to undo.
        String salesB = col(b2.get("LANE"), "LANE_NAME", "LANE_ID").get("Sales").toString();
        ActionCall.run(new LaneRegistModifyAction(), in("LANE_ID", salesB, "PROC_ID", procB, "PROC_VER_ID", verB, "LANE_NAME", "Sales",
                "PARTICIPANT_INS_YN", "Y", "PERSON_YN", "Y", "PARTICIPANT_IDS", rows(new Object[] { "3" }), "DISPLAY", title("Sales lane")));
        // The importer instance from the first run now reads procB's own export file.
        importer.run(new BigDecimal(pkgB), new File(dir.getRoot(), "wf_" + procB + ".xml").getPath(), "O", "ko-KR");
        HashMap b3 = design(procB, verB);
        // Unchanged lane and transition ids show the overwrite kept the existing rows rather than
        // creating new ones.
        assertEquals(col(b2.get("LANE"), "LANE_NAME", "LANE_ID"), col(b3.get("LANE"), "LANE_NAME", "LANE_ID"));
        assertEquals(col(b2.get("TRANSITION"), "TRS_NAME", "TRS_ID"), col(b3.get("TRANSITION"), "TRS_NAME", "TRS_ID"));
        assertEquals(2, ((List) run(new LaneInfoGetAction(), "PARTICIPANT", "LANE_ID",
                col(b3.get("LANE"), "LANE_NAME", "LANE_ID").get("Staff").toString())).size());
        // Sales is back to its two rule participants, and WF_LANE_PARTICIPANT holds no rows for
        // that lane.
        assertEquals(2, ((List) run(new LaneInfoGetAction(), "PARTICIPANT", "LANE_ID", salesB)).size());
        assertEquals(0, Flow.query("SELECT * FROM WF_LANE_PARTICIPANT WHERE LANE_ID = ?", salesB).size());
    }

    @Test
    public void importOfMissingFileFailsAndChangesNothing() throws Exception {
        String pkg = newPkg("importMissing");
        try {
            // The missing file must surface as FileNotFoundException, and the package must still
            // hold no processes or tables afterwards.
            new ImportUtil().run(new BigDecimal(pkg), new File(dir.getRoot(), "no-such.xml").getPath(), "N", "ko-KR");
            fail("missing file accepted");
        } catch (java.io.FileNotFoundException expected) {
        }
        assertEquals(0, procs(pkg).size());
        assertEquals(0, ((List) run(new TableListGetAction(), "RESULT", "PKG_ID", pkg)).size());
    }
}
