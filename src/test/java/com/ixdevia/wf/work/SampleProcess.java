/*
 * Builds the sample process through the modelling actions, in the order each needs ids from
 * earlier ones. The order is: package; business table with its fields and DDL; rules; activity
 * configurations; a process attribute; the process and its version; lanes, activities and
 * transitions; and finally publishing. create fills the public id fields of a new instance so
 * tests can reach each activity and transition. withAfterFilter attaches a TableSelectApp
 * after-filter to Request. create is synchronized because count is shared by all callers.
 */
package com.ixdevia.wf.work;

import com.ixdevia.wf.ActionCall;
import com.ixdevia.wf.actions.activity.ActivityConfAttrRegistModifyAction;
import com.ixdevia.wf.actions.activity.ActivityConfRegistModifyAction;
import com.ixdevia.wf.actions.activity.ActivityRegistModifyAction;
import com.ixdevia.wf.actions.app.AppRegistModifyAction;
import com.ixdevia.wf.actions.lane.LaneRegistModifyAction;
import com.ixdevia.wf.actions.pkg.PkgRegistModifyAction;
import com.ixdevia.wf.actions.pkg.ProcessAttrConfRegistModifyAction;
import com.ixdevia.wf.actions.process.ProcessListGetAction;
import com.ixdevia.wf.actions.process.ProcessRegistModifyAction;
import com.ixdevia.wf.actions.process.ProcessVerRegistModifyAction;
import com.ixdevia.wf.actions.process.PublishingAction;
import com.ixdevia.wf.actions.rule.RuleRegistModifyAction;
import com.ixdevia.wf.actions.table.DDLGenAction;
import com.ixdevia.wf.actions.table.FieldRegistModifyAction;
import com.ixdevia.wf.actions.table.MemoryReloadAction;
import com.ixdevia.wf.actions.table.TableRegistModifyAction;
import com.ixdevia.wf.actions.trs.TRSRegistModifyAction;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import jspeed.base.query.DBAssistant;

/**
 * A process modelled through the modelling actions, as a designer would: start, task "Request"
 * in the lane of user 1 (example page, field values saved), task "Approve" in the lane of user 2,
 * finish. Business table SAMPLE_DOC_n (INST_ID key, AMOUNT, TITLE naming the instance). From "Request" the transition to
 * "Approve" needs AMOUNT &gt; 100, the one straight to finish AMOUNT &gt; 100000. Only group 100
 * (users 1 and 2) may start it.
 */
public class SampleProcess {
    /**
     * Used as the process's DEFAULT_VIEW_PAGE and as the FORWARD_PAGE of both tasks.
     */
    public static final String PAGE = "/workflow/test/exampleAct.jsp";
    /**
     * Incremented under the class lock in create so names made in one run stay distinct.
     */
    static int count = 0;
    public BigDecimal procId, verId, tableId, start, request, approve, finish, toRequest, toApprove, toFinish;
    public String table;

    /**
     * Values go into the map unchanged, so callers pass strings and lists themselves, and only
     * RESULT is returned; an odd number of arguments throws ArrayIndexOutOfBoundsException.
     */
    static Object run(Object action, Object... kv) throws Exception {
        HashMap in = new HashMap();
        for (int i = 0; i < kv.length; i += 2) in.put(kv[i], kv[i + 1]);
        return ActionCall.run((jspeed.websvc.Action) action, in).get("RESULT");
    }

    static ArrayList rows(List... rows) {
        return new ArrayList(Arrays.asList(rows));
    }

    static ArrayList row(Object... v) {
        return new ArrayList(Arrays.asList(v));
    }

    static ArrayList title(String t) {
        return rows(row("ko-KR", t, t), row("en-US", t, t));
    }

    /**
     * Accepts a BigDecimal as it is, or any value whose text parses as a number.
     */
    static BigDecimal id(Object o) {
        return o instanceof BigDecimal ? (BigDecimal) o : new BigDecimal(o.toString());
    }

    public static synchronized SampleProcess create(boolean withAfterFilter) throws Exception {
        SampleProcess p = new SampleProcess();
        // The counter followed by nanoTime modulo 100000, e.g. count 3 and remainder 42017 give
        // "342017".
        String n = "" + (++count) + System.nanoTime() % 100000;
        BigDecimal pkg = id(run(new PkgRegistModifyAction(), "PKG_NAME", "sample" + n, "DISPLAY", title("Samples")));
        p.table = "SAMPLE_DOC_" + n;
        // The table starts without fields; the key, AMOUNT and TITLE fields are added before the
        // DDL is generated.
        p.tableId = id(run(new TableRegistModifyAction(), "PKG_ID", pkg.toString(), "TABLE_NAME", p.table,
                "PAR_TABLE_ID", "0", "DISPLAY", title("Sample document")));
        BigDecimal key = id(run(new FieldRegistModifyAction(), "TABLE_ID", p.tableId.toString(), "FIELD_NAME", "INST_ID",
                "FIELD_INS_TP_CD", "hidden", "FIELD_DATA_TP_CD", "Number", "FIELD_DATA_SIZE", "19",
                "FIELD_PK_YN", "Y", "FIELD_NULL_YN", "N", "FIELD_DB_YN", "Y", "DISPLAY", title("Instance")));
        BigDecimal amount = id(run(new FieldRegistModifyAction(), "TABLE_ID", p.tableId.toString(), "FIELD_NAME", "AMOUNT",
                "FIELD_INS_TP_CD", "text", "FIELD_DATA_TP_CD", "Number", "FIELD_DATA_SIZE", "10",
                "FIELD_PK_YN", "N", "FIELD_NULL_YN", "N", "FIELD_DB_YN", "Y", "DISPLAY", title("Amount")));
        BigDecimal title = id(run(new FieldRegistModifyAction(), "TABLE_ID", p.tableId.toString(), "FIELD_NAME", "TITLE",
                "FIELD_INS_TP_CD", "text", "FIELD_DATA_TP_CD", "String", "FIELD_DATA_SIZE", "200",
                "FIELD_PK_YN", "N", "FIELD_NULL_YN", "Y", "FIELD_DB_YN", "Y", "DISPLAY", title("Title")));
        // Registered a second time so that TITLE_FIELD_ID can point at the TITLE field, which
        // could only be made once the table existed.
        run(new TableRegistModifyAction(), "TABLE_ID", p.tableId.toString(), "PKG_ID", pkg.toString(), "TABLE_NAME", p.table,
                "PAR_TABLE_ID", "0", "TITLE_FIELD_ID", title.toString(), "DISPLAY", title("Sample document"));
        // Reloaded before DDLGenAction runs; the returned DDL is then executed on its own
        // connection, which is closed even if it fails.
        run(new MemoryReloadAction(), "TABLE_ID", p.tableId.toString());
        DBAssistant dba = new DBAssistant(p);
        try {
            dba.executeUpdateUsingId("ddl", (String) run(new DDLGenAction(), "TABLE_ID", p.tableId.toString()), new Object[0]);
        } finally {
            dba.close();
        }

        // Attached below as the version's PROC_WRITABLE_RULE.
        BigDecimal writable = id(run(new RuleRegistModifyAction(), "PKG_ID", pkg.toString(), "RULE_NAME", "group 100",
                "RULE_CLASS", "USER_GR", "RULE_TYPE", "User", "RULE_CONTENT", "GROUP=100", "DISPLAY", title("Group 100")));
        // Condition rules for the two transitions out of Request.
        BigDecimal big = id(run(new RuleRegistModifyAction(), "PKG_ID", pkg.toString(), "RULE_NAME", "amount > 100",
                "RULE_CLASS", "COND_DEFAULT", "RULE_TYPE", "Cond", "RULE_CONTENT", "AMOUNT > 100", "DISPLAY", title("Big")));
        BigDecimal huge = id(run(new RuleRegistModifyAction(), "PKG_ID", pkg.toString(), "RULE_NAME", "amount > 100000",
                "RULE_CLASS", "COND_DEFAULT", "RULE_TYPE", "Cond", "RULE_CONTENT", "AMOUNT > 100000", "DISPLAY", title("Huge")));

        BigDecimal startConf = conf(pkg, "START", "com.ixdevia.wf.inst.app.impl.PageRedirectApp");
        // Tasks use PageRedirectnSaveApp, while start and finish use PageRedirectApp.
        BigDecimal taskConf = conf(pkg, "TASK", "com.ixdevia.wf.inst.app.impl.PageRedirectnSaveApp");
        BigDecimal finishConf = conf(pkg, "FINISH", "com.ixdevia.wf.inst.app.impl.PageRedirectApp");
        // FORWARD_PAGE is declared only on the task configuration, so only Request and Approve
        // give it a value.
        BigDecimal forwardPage = id(run(new ActivityConfAttrRegistModifyAction(), "ACT_CONF_ID", taskConf.toString(),
                "ACT_ATTR_NAME", "FORWARD_PAGE", "ACT_ATTR_INS_TP_CD", "text", "ACT_ATTR_DATA_TP_CD", "String",
                "ACT_ATTR_NULL_YN", "Y", "ACT_ATTR_DATA_SIZE", "200", "DISPLAY", title("Page")));

        // Declares the process attribute SELECT_APP_CLASS, which receives TableSelectApp as its
        // value when the process is registered.
        BigDecimal select = id(run(new ProcessAttrConfRegistModifyAction(), "PKG_ID", pkg.toString(), "PROC_ATTR_NAME", "SELECT_APP_CLASS",
                "PROC_ATTR_INS_TP_CD", "text", "PROC_ATTR_DATA_TP_CD", "String", "PROC_ATTR_NULL_YN", "Y", "PROC_ATTR_DATA_SIZE", "200",
                "DISPLAY", title("Select application")));
        run(new ProcessRegistModifyAction(), "PKG_ID", pkg.toString(), "PROC_NAME", "sample" + n, "PROC_STATUS_CD", "RELEASED",
                "TABLE_ID", p.tableId.toString(), "WEB_YN", "Y", "DEFAULT_VIEW_PAGE", PAGE, "DISPLAY", title("Sample process"),
                "ATTRIBUTE", rows(row(select.toString(), "com.ixdevia.wf.inst.app.impl.TableSelectApp")));
        // The loop keeps the last process listed in the new package, which holds only this one.
        for (Object r : (List) run(new ProcessListGetAction(), "PKG_ID", pkg.toString()))
            p.procId = id(((Map) r).get("PROC_ID"));
        // Here PROC_T_GROUP_USE_YN is N, and the group 100 rule is attached as the writable rule.
        p.verId = id(run(new ProcessVerRegistModifyAction(), "PROC_ID", p.procId.toString(), "PROC_VER_NAME", "1",
                "PROC_T_GROUP_USE_YN", "N", "PROC_WRITABLE_RULE", writable.toString()));
        // Lanes need the version id, so they are made after it.
        BigDecimal lane1 = lane(p, "Requester", "1");
        BigDecimal lane2 = lane(p, "Approver", "2");

        p.start = act(p, startConf, "Start", lane1, null, null);
        // Request takes the key as IN and TITLE and AMOUNT as IN_OUT, while Approve below gets the
        // same two only as OUT.
        ArrayList fields = rows(row("IN", key.toString(), "Y", "", "1", ""), row("IN_OUT", title.toString(), "N", "", "30", ""),
                row("IN_OUT", amount.toString(), "N", "", "10", ""));
        ArrayList filter = null;
        // Without the filter, filter stays null and act leaves FILTER out of the input.
        if (withAfterFilter) {
            BigDecimal app = id(run(new AppRegistModifyAction(), "PKG_ID", pkg.toString(),
                    "CLASS_NAME", "com.ixdevia.wf.inst.app.impl.TableSelectApp", "DISPLAY", title("Select")));
            filter = rows(row("N", app.toString()));
        }
        p.request = act(p, taskConf, "Request", lane1, rows(row(forwardPage.toString(), PAGE)), fields, filter);
        p.approve = act(p, taskConf, "Approve", lane2, rows(row(forwardPage.toString(), PAGE)),
                rows(row("IN", key.toString(), "Y", "", "1", ""),
                row("OUT", title.toString(), "N", "", "30", ""), row("OUT", amount.toString(), "N", "", "10", "")));
        p.finish = act(p, finishConf, "Finish", lane2, null, null);
        // Request has two ruled transitions: AMOUNT 150 meets only the rule to Approve (150 >
        // 100), while 200000 meets both (200000 > 100000).
        p.toRequest = trs(p, p.start, p.request, null);
        p.toApprove = trs(p, p.request, p.approve, big);
        p.toFinish = trs(p, p.request, p.finish, huge);
        // Approve to Finish has no rule, so trs sends 0.
        trs(p, p.approve, p.finish, null);
        // Publishing comes last, once every activity and transition exists.
        run(new PublishingAction(), "PROC_ID", p.procId.toString(), "PROC_VER_ID", p.verId.toString());
        return p;
    }

    /**
     * Every configuration is of the USER type with APP_AUTO_YN N, and its invocation type equals
     * its name.
     */
    static BigDecimal conf(BigDecimal pkg, String type, String app) throws Exception {
        return id(run(new ActivityConfRegistModifyAction(), "PKG_ID", pkg.toString(), "ACT_CONF_NAME", type,
                "ACT_CONF_TP_CD", "USER", "ACT_INVK_TP_CD", type, "APP_AUTO_YN", "N", "APP_PATH", app,
                "ACT_T_PKG_USE_YN", "Y", "DISPLAY", title(type)));
    }

    /**
     * Builds the input map itself, so PARTICIPANT_IDS stays a list and the id is read from LANE_ID
     * instead of RESULT.
     */
    static BigDecimal lane(SampleProcess p, String name, String user) throws Exception {
        HashMap in = new HashMap();
        in.put("PROC_ID", p.procId.toString());
        in.put("PROC_VER_ID", p.verId.toString());
        in.put("LANE_NAME", name);
        in.put("PARTICIPANT_INS_YN", "Y");
        in.put("PERSON_YN", "Y");
        in.put("PARTICIPANT_IDS", rows(row(user)));
        in.put("DISPLAY", title(name));
        return id(ActionCall.run(new LaneRegistModifyAction(), in).get("LANE_ID"));
    }

    /**
     * The same as the full form, without an after-filter.
     */
    static BigDecimal act(SampleProcess p, BigDecimal conf, String name, BigDecimal lane, ArrayList attr, ArrayList fields) throws Exception {
        return act(p, conf, name, lane, attr, fields, null);
    }

    static BigDecimal act(SampleProcess p, BigDecimal conf, String name, BigDecimal lane, ArrayList attr, ArrayList fields,
            ArrayList filter) throws Exception {
        HashMap in = new HashMap();
        in.put("PROC_ID", p.procId.toString());
        in.put("PROC_VER_ID", p.verId.toString());
        in.put("ACT_CONF_ID", conf.toString());
        in.put("ACT_NAME", name);
        in.put("LANE_ID", lane.toString());
        // Every activity here is synchronous, with ACT_SYNC_TP_CD Y.
        in.put("ACT_SYNC_TP_CD", "Y");
        in.put("ACT_TR_YN", "Y");
        in.put("DISPLAY", title(name));
        // Null lists are left out of the input rather than sent as null.
        if (attr != null) in.put("ATTRIBUTE", attr);
        if (fields != null) in.put("FIELD", fields);
        if (filter != null) in.put("FILTER", filter);
        return id(ActionCall.run(new ActivityRegistModifyAction(), in).get("ACT_ID"));
    }

    static BigDecimal trs(SampleProcess p, BigDecimal from, BigDecimal to, BigDecimal rule) throws Exception {
        // A null rule is sent as "0", the same value Flow.trs uses by default for transitions
        // without a rule.
        return id(run(new TRSRegistModifyAction(), "PROC_ID", p.procId.toString(), "PROC_VER_ID", p.verId.toString(),
                "ACT_ID", from.toString(), "NEXT_ACT_ID", to.toString(), "TRS_NAME", "t",
                "TRS_COND_RULE", rule == null ? "0" : rule.toString(), "TRS_COND_RETURN_YN", "Y",
                "PARTICIPANT_ALL_YN", "N", "PREV_PERFORMER_YN", "N", "NEXT_ACT_DISPLAY_ORDER", "1",
                "DISPLAY", title("t")));
    }
}
