/*
 * Builds a throwaway workflow model by calling the modelling actions in the order each needs the
 * ids of the last: a package, a business table with an INST_ID key field and its DDL, a released
 * process and its first version, then lanes, activity configurations, activities and transitions,
 * and finally publishing. Instance fields keep the ids made so far. As a result, lane, conf, act
 * and trs rely on the constructor's proc and ver, act relies on conf having run for its type, and
 * start relies on basics having set the start activity. Static helpers then drive WFEngineAction
 * as a given user and read the worklist and instance tables with plain SQL, so tests can assert on
 * open work and status.
 */
package com.ixdevia.wf.work;

import com.ixdevia.wf.ActionCall;
import com.ixdevia.wf.actions.activity.ActivityConfAttrRegistModifyAction;
import com.ixdevia.wf.actions.activity.ActivityConfRegistModifyAction;
import com.ixdevia.wf.actions.activity.ActivityRegistModifyAction;
import com.ixdevia.wf.actions.app.AppRegistModifyAction;
import com.ixdevia.wf.actions.lane.LaneRegistModifyAction;
import com.ixdevia.wf.actions.pkg.PkgRegistModifyAction;
import com.ixdevia.wf.actions.process.ProcessListGetAction;
import com.ixdevia.wf.actions.process.ProcessRegistModifyAction;
import com.ixdevia.wf.actions.process.ProcessVerRegistModifyAction;
import com.ixdevia.wf.actions.process.PublishingAction;
import com.ixdevia.wf.actions.runtime.WFEngineAction;
import com.ixdevia.wf.actions.table.DDLGenAction;
import com.ixdevia.wf.actions.table.FieldRegistModifyAction;
import com.ixdevia.wf.actions.table.MemoryReloadAction;
import com.ixdevia.wf.actions.table.TableRegistModifyAction;
import com.ixdevia.wf.actions.trs.TRSRegistModifyAction;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import jspeed.base.jdbc.CacheResultSet;
import jspeed.base.query.DBAssistant;
import jspeed.websvc.Action;

/**
 * A released process modelled through the modelling actions (business table with an INST_ID key,
 * lanes of fixed users, activities of the types the engine branches on), run through
 * WFEngineAction as the action host calls it.
 */
public class Flow {
    /**
     * Package prefix that is joined to a short application class name to form APP_PATH or
     * CLASS_NAME.
     */
    public static final String APP = "com.ixdevia.wf.inst.app.impl.";
    /**
     * Ids returned by the modelling actions, kept as strings; start holds the start activity once
     * basics has run.
     */
    public String pkg, proc, ver, table, tableId, start;
    /**
     * confs maps an invocation type to its configuration id; attrs maps "type.attribute" to an
     * attribute id, which act uses to key attribute values.
     */
    final HashMap<String, String> confs = new HashMap<String, String>(), attrs = new HashMap<String, String>();
    /** Activity ids by name. */
    public final HashMap<String, String> acts = new HashMap<String, String>();
    /** ACT_SYNC_TP_CD of the activities made next. */
    public String sync = "Y";
    /** Ids of the IN_OUT fields of the activities made next. */
    public final ArrayList<String> fields = new ArrayList<String>();

    /**
     * Runs an action with the key, value pairs turned into an input map and returns the action's
     * whole output map.
     */
    public static HashMap run(Action action, Object... kv) throws Exception {
        return ActionCall.run(action, map(kv));
    }

    static HashMap map(Object... kv) {
        HashMap in = new HashMap();
        // Values become strings except null and lists, which rows such as DISPLAY and ATTRIBUTE
        // need as they are; an odd number of arguments throws ArrayIndexOutOfBoundsException at
        // the last key.
        for (int i = 0; i < kv.length; i += 2) in.put(kv[i], kv[i + 1] == null ? null : kv[i + 1] instanceof List ? kv[i + 1] : kv[i + 1].toString());
        return in;
    }

    static String id(Object o) {
        return String.valueOf(o);
    }

    static ArrayList rows(Object... rows) {
        return new ArrayList(Arrays.asList(rows));
    }

    /**
     * A DISPLAY table with one row per locale, each row carrying the same text twice after its
     * locale.
     */
    static ArrayList title(String t) {
        return rows(rows("ko-KR", t, t), rows("en-US", t, t));
    }

    /** A process with its first version; version columns (PROC_T_GROUP_USE_YN "Y" unless given ...) as key, value pairs. */
    public Flow(Object... version) throws Exception {
        // nanoTime keeps names of flows made in one run apart; the table name keeps only the last
        // nine characters of n.
        String n = "f" + System.nanoTime();
        pkg = id(run(new PkgRegistModifyAction(), "PKG_NAME", n, "DISPLAY", title(n)).get("RESULT"));
        table = "FLOW_" + n.substring(n.length() - 9);
        tableId = id(run(new TableRegistModifyAction(), "PKG_ID", pkg, "TABLE_NAME", table, "PAR_TABLE_ID", "0", "DISPLAY", title(table)).get("RESULT"));
        String key = id(run(new FieldRegistModifyAction(), "TABLE_ID", tableId, "FIELD_NAME", "INST_ID", "FIELD_INS_TP_CD", "hidden", "FIELD_DATA_TP_CD", "Number",
                "FIELD_DATA_SIZE", "19", "FIELD_PK_YN", "Y", "FIELD_NULL_YN", "N", "FIELD_DB_YN", "Y", "DISPLAY", title("Instance")).get("RESULT"));
        // The table is registered again once the key field exists, so that TITLE_FIELD_ID can
        // point at it.
        run(new TableRegistModifyAction(), "TABLE_ID", tableId, "PKG_ID", pkg, "TABLE_NAME", table, "PAR_TABLE_ID", "0", "TITLE_FIELD_ID", key, "DISPLAY", title(table));
        // The table is reloaded before the DDL is generated from it.
        run(new MemoryReloadAction(), "TABLE_ID", tableId);
        DBAssistant dba = new DBAssistant(this);
        try {
            // The DDL text returned by DDLGenAction is run as it is on its own connection, which
            // is closed even if the statement fails.
            dba.executeUpdateUsingId("ddl", (String) run(new DDLGenAction(), "TABLE_ID", tableId).get("RESULT"), new Object[0]);
        } finally {
            dba.close();
        }
        run(new ProcessRegistModifyAction(), "PKG_ID", pkg, "PROC_NAME", n, "PROC_STATUS_CD", "RELEASED", "TABLE_ID", tableId,
                "WEB_YN", "Y", "DISPLAY", title(n));
        // The package was made just above and holds only this process, so the first listed row
        // gives its id.
        proc = id(((Map) ((List) run(new ProcessListGetAction(), "PKG_ID", pkg).get("RESULT")).get(0)).get("PROC_ID"));
        ArrayList kv = rows("PROC_ID", proc, "PROC_VER_NAME", "1", "PROC_T_GROUP_USE_YN", "Y");
        // Extra version pairs come after the defaults, and map puts the pairs in order, so a
        // repeated key such as PROC_T_GROUP_USE_YN takes the later value.
        kv.addAll(Arrays.asList(version));
        ver = id(run(new ProcessVerRegistModifyAction(), kv.toArray()).get("RESULT"));
    }

    /** The activity configuration of an invocation type (made on first use), with attributes of these names. */
    public String conf(String type, String app, String auto, String... attrNames) throws Exception {
        String c = confs.get(type);
        // A second call for the same type returns the stored id and ignores app, auto and
        // attrNames.
        if (c != null) return c;
        c = id(run(new ActivityConfRegistModifyAction(), "PKG_ID", pkg, "ACT_CONF_NAME", type, "ACT_CONF_TP_CD", "USER", "ACT_INVK_TP_CD", type,
                "APP_AUTO_YN", auto, "APP_PATH", APP + app, "ACT_T_PKG_USE_YN", "Y", "DISPLAY", title(type)).get("RESULT"));
        confs.put(type, c);
        // Each attribute is a nullable String text field of size 200, and its id is kept under
        // "type.name" for act.
        for (String a : attrNames)
            attrs.put(type + "." + a, id(run(new ActivityConfAttrRegistModifyAction(), "ACT_CONF_ID", c, "ACT_ATTR_NAME", a, "ACT_ATTR_INS_TP_CD", "text",
                    "ACT_ATTR_DATA_TP_CD", "String", "ACT_ATTR_NULL_YN", "Y", "ACT_ATTR_DATA_SIZE", "200", "DISPLAY", title(a)).get("RESULT")));
        return c;
    }

    /** A lane whose participants are these users. */
    public String lane(String... users) throws Exception {
        // The users form one row of PARTICIPANT_IDS, and the id is read from LANE_ID rather than
        // RESULT.
        return id(run(new LaneRegistModifyAction(), "PROC_ID", proc, "PROC_VER_ID", ver, "LANE_NAME", "lane " + Arrays.toString(users),
                "PARTICIPANT_INS_YN", "Y", "PERSON_YN", "Y", "PARTICIPANT_IDS", rows(rows((Object[]) users)), "DISPLAY", title("lane")).get("LANE_ID"));
    }

    /** An activity of conf type in lane, with attributes given as name, value pairs and, optionally, after-filter apps. */
    public String act(String type, String name, String lane, String[] attr, String... afterApps) throws Exception {
        ArrayList a = new ArrayList(), f = new ArrayList(), fl = new ArrayList();
        // Each activity made while fields holds ids gets every listed field as IN_OUT.
        for (String id : fields) fl.add(rows("IN_OUT", id, "N", "", "20", ""));
        // Attribute names must have been declared for this type through conf; an unknown name
        // yields a null attribute id.
        for (int i = 0; attr != null && i < attr.length; i += 2) a.add(rows(attrs.get(type + "." + attr[i]), attr[i + 1]));
        // Each after-filter app is registered anew and attached as a row of flag N followed by its
        // id.
        for (String app : afterApps)
            f.add(rows("N", id(run(new AppRegistModifyAction(), "PKG_ID", pkg, "CLASS_NAME", APP + app, "DISPLAY", title(app)).get("RESULT"))));
        // The current sync is read here, so changing it affects only activities made afterwards.
        String act = id(run(new ActivityRegistModifyAction(), "PROC_ID", proc, "PROC_VER_ID", ver, "ACT_CONF_ID", confs.get(type), "ACT_NAME", name,
                "LANE_ID", lane, "ACT_SYNC_TP_CD", sync, "ACT_TR_YN", "Y", "DISPLAY", title(name), "ATTRIBUTE", a, "FILTER", f, "FIELD", fl).get("ACT_ID"));
        acts.put(name, act);
        return act;
    }

    /** Start, finish and task configurations; the start activity in lane. */
    public String basics(String lane) throws Exception {
        // These configurations come before the start activity so that later act calls for START,
        // TASK and FINISH find their ids; only TASK gets the FORWARD_PAGE attribute.
        conf("START", "PageRedirectApp", "N");
        conf("FINISH", "PageRedirectApp", "N");
        conf("TASK", "PageRedirectApp", "N", "FORWARD_PAGE");
        return start = act("START", "Start", lane, null);
    }

    /** A transition; more columns (PARTICIPANT_ALL_YN, TRS_COND_RULE ...) as key, value pairs. */
    /** Start, "Request" (user 1), "Approve" (users of approvers), finish; published. */
    public static Flow twoTasks(String... approvers) throws Exception {
        return new Flow().tasks(approvers);
    }

    /**
     * Makes two lanes, the basics, Request, Approve and Finish with their transitions, then
     * publishes, so the returned flow is ready for start.
     */
    public Flow tasks(String... approvers) throws Exception {
        String l1 = lane("1"), l2 = lane(approvers);
        basics(l1);
        trs(start, act("TASK", "Request", l1, null));
        trs(acts.get("Request"), act("TASK", "Approve", l2, null));
        trs(acts.get("Approve"), act("FINISH", "Finish", l2, null));
        publish();
        return this;
    }

    public String trs(String from, String to, Object... more) throws Exception {
        // Defaults: TRS_COND_RULE 0, which is used where no rule applies, and PARTICIPANT_ALL_YN
        // and PREV_PERFORMER_YN N; pairs in more come later and override them.
        ArrayList kv = rows("PROC_ID", proc, "PROC_VER_ID", ver, "ACT_ID", from, "NEXT_ACT_ID", to, "TRS_NAME", "t",
                "TRS_COND_RULE", "0", "TRS_COND_RETURN_YN", "Y", "PARTICIPANT_ALL_YN", "N", "PREV_PERFORMER_YN", "N",
                "NEXT_ACT_DISPLAY_ORDER", "1", "DISPLAY", title("t"));
        kv.addAll(Arrays.asList(more));
        return id(run(new TRSRegistModifyAction(), kv.toArray()).get("RESULT"));
    }

    /**
     * Publishes the version made in the constructor, with every lane, activity and transition
     * registered so far.
     */
    public void publish() throws Exception {
        run(new PublishingAction(), "PROC_ID", proc, "PROC_VER_ID", ver);
    }

    /** The engine action for user, input as key, value pairs; its RESULT row. */
    public static Map engine(int user, Object... kv) throws Exception {
        // The engine's RESULT is a list of rows, and only the first is returned.
        return (Map) ((List) ActionCall.run(new WFEngineAction(), map(kv), user).get("RESULT")).get(0);
    }

    /** user starts an instance (the start form submitted); the instance id. */
    public String start(int user, Object... more) throws Exception {
        // The first activity is the target of the transition leaving start; row reads the first
        // matching WF_TRS row, so with several such transitions the row order decides.
        String first = id(trsRow("ACT_ID", start).get("NEXT_ACT_ID")), trs = id(trsRow("ACT_ID", start).get("TRS_ID"));
        // Stands for the submitted start form: INST_CLASS_CD CREATE with a FINISHED start work
        // item and the success return value.
        ArrayList kv = rows("PROC_ID", proc, "PROC_VER_ID", ver, "ACT_ID", first, "CRE_TRS_ID", trs, "INST_CLASS_CD", "CREATE",
                "WORK_STATUS_CD", "FINISHED", WFEngine.APP_RETURN_VALUE, "success");
        kv.addAll(Arrays.asList(more));
        return id(engine(user, kv.toArray()).get("INST_ID"));
    }

    /**
     * user submits work item workId as the example page does (FINISHED unless WORK_STATUS_CD is given; an
     * activity's after-filters leave the status to the request).
     */
    public static Map submit(int user, Object workId, Object... more) throws Exception {
        // The work item and its instance supply the ids that the page would send back with the
        // form.
        Map w = row("SELECT W.*, I.PAR_INST_ID, I.PAR_INST_ACT_ID, I.INST_TYPE_CD FROM WF_WORKLIST W JOIN WF_PROC_INSTANCE I ON I.INST_ID = W.INST_ID WHERE W.WORK_ID = ?", workId);
        ArrayList kv = rows("PROC_ID", w.get("PROC_ID"), "PROC_VER_ID", w.get("PROC_VER_ID"), "INST_ID", w.get("INST_ID"), "ACT_ID", w.get("ACT_ID"),
                "WORK_ID", workId, "CRE_TRS_ID", w.get("CRE_TRS_ID"), "PAR_INST_ID", w.get("PAR_INST_ID"), "PAR_INST_ACT_ID", w.get("PAR_INST_ACT_ID"),
                "INST_TYPE_CD", w.get("INST_TYPE_CD"), "INST_CLASS_CD", "INST_WORK", "WORK_STATUS_CD", "FINISHED", WFEngine.APP_RETURN_VALUE, "success");
        // Pairs in more override the defaults, for example WORK_STATUS_CD RETURNED together with
        // RETURNED_ACT_ID and RETURNED_WORK_ID.
        kv.addAll(Arrays.asList(more));
        return engine(user, kv.toArray());
    }

    Map trsRow(String col, String id) throws Exception {
        return row("SELECT * FROM WF_TRS WHERE " + col + " = ?", id);
    }

    /** The open work items of an instance: "activity name:status:participants" each. */
    public static List<String> open(Object instId) throws Exception {
        ArrayList<String> out = new ArrayList<String>();
        // Only READY and ACTIVE items count as open, listed in WORK_ID order with participant ids
        // joined by commas, e.g. "Approve:READY:2".
        for (Object o : query("SELECT A.ACT_NAME || ':' || W.WORK_STATUS_CD || ':' || (SELECT LISTAGG(P.PARTICIPANT_ID, ',') WITHIN GROUP (ORDER BY P.PARTICIPANT_ID)"
                + " FROM WF_WORK_PARTICIPANT P WHERE P.WORK_ID = W.WORK_ID) AS S FROM WF_WORKLIST W JOIN WF_ACT A ON A.ACT_ID = W.ACT_ID"
                + " WHERE W.INST_ID = ? AND W.WORK_STATUS_CD IN ('READY', 'ACTIVE') ORDER BY W.WORK_ID", instId))
            out.add((String) ((Map) o).get("S"));
        return out;
    }

    /** The open work item of an instance at the activity named name. */
    public static Object work(Object instId, String name) throws Exception {
        // MAX picks the newest open item when there are several; with none, the aggregate row
        // gives a null WORK_ID.
        return row("SELECT MAX(W.WORK_ID) AS WORK_ID FROM WF_WORKLIST W JOIN WF_ACT A ON A.ACT_ID = W.ACT_ID WHERE W.INST_ID = ? AND A.ACT_NAME = ?"
                + " AND W.WORK_STATUS_CD IN ('READY', 'ACTIVE')", instId, name).get("WORK_ID");
    }

    public static String status(Object instId) throws Exception {
        return (String) row("SELECT INST_STATUS_CD FROM WF_PROC_INSTANCE WHERE INST_ID = ?", instId).get("INST_STATUS_CD");
    }

    public static Map row(String sql, Object... args) throws Exception {
        List r = query(sql, args);
        // With no row the result is an empty map, so get returns null instead of throwing.
        return r.isEmpty() ? new HashMap() : (Map) r.get(0);
    }

    public static List query(String sql, Object... args) throws Exception {
        // Each query opens its own DBAssistant and closes it in finally, even when the query
        // throws.
        DBAssistant dba = new DBAssistant(new Object());
        try {
            CacheResultSet rs = new jspeed.base.dao.CommonDAO(dba).executeQuery("test", sql, args);
            // Rows are copied into maps while the connection is still open.
            ArrayList out = new ArrayList();
            while (rs.next()) out.add(rs.getMap());
            return out;
        } finally {
            dba.close();
        }
    }
}
