/*
 * Builds a fresh model through the modelling actions. The constructor registers a package with a
 * unique name and a process in it, finds the process id by listing the package, and registers the
 * process's first version. conf, act and trs then add activity configurations, activities and
 * transitions to that version. Each returns the new id as text, ready for the next call, and extra
 * input keys go after the fixed ones through concat.
 */
package com.ixdevia.wf.actions;

import com.ixdevia.wf.actions.activity.ActivityConfRegistModifyAction;
import com.ixdevia.wf.actions.activity.ActivityRegistModifyAction;
import com.ixdevia.wf.actions.pkg.PkgRegistModifyAction;
import com.ixdevia.wf.actions.process.ProcessListGetAction;
import com.ixdevia.wf.actions.process.ProcessRegistModifyAction;
import com.ixdevia.wf.actions.process.ProcessVerRegistModifyAction;
import com.ixdevia.wf.actions.trs.TRSRegistModifyAction;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A package with a process and its first version, made through the modelling actions. */
public class Modeller extends AdminCall {
    /**
     * Ids of the package, process and version, as text, set once by the constructor.
     */
    public String pkg, proc, ver;

    /**
     * Unlike AdminCall.id, this reads the id under any key, since the activity register returns
     * its id as ACT_ID.
     */
    public static String id(HashMap out, String key) {
        return out.get(key).toString();
    }

    /**
     * Each argument is one input row.
     */
    public static ArrayList rows(Object... rows) {
        return new ArrayList(Arrays.asList(rows));
    }

    public static ArrayList row(Object... v) {
        return new ArrayList(Arrays.asList(v));
    }

    public Modeller() throws Exception {
        // nanoTime gives each model its own name, so models made one after another don't clash.
        String n = "m" + System.nanoTime();
        pkg = id(run(new PkgRegistModifyAction(), "PKG_NAME", n, "DISPLAY", title(n)), "RESULT");
        // The result of the process register is not read. The id is taken from the list on the
        // next line, at index 0, which relies on the new package holding only this one process.
        run(new ProcessRegistModifyAction(), "PKG_ID", pkg, "PROC_NAME", n, "PROC_MANAGER_ID", "1", "DISPLAY", title(n));
        proc = ((Map) ((List) run(new ProcessListGetAction(), "PKG_ID", pkg).get("RESULT")).get(0)).get("PROC_ID").toString();
        ver = id(run(new ProcessVerRegistModifyAction(), "PROC_ID", proc, "PROC_VER_NAME", "1", "PROC_T_GROUP_USE_YN", "Y"), "RESULT");
    }

    /**
     * The configuration is named after its invoke type and has configuration type USER.
     */
    public String conf(String invokeType) throws Exception {
        return id(run(new ActivityConfRegistModifyAction(), "PKG_ID", pkg, "ACT_CONF_NAME", invokeType,
                "ACT_INVK_TP_CD", invokeType, "ACT_CONF_TP_CD", "USER"), "RESULT");
    }

    /** An activity at (x, 10); more keys (ATTRIBUTE, FILTER, ...) follow as key, value pairs. */
    public String act(String conf, String name, String lane, int x, Object... more) throws Exception {
        // The box spans x to x+50 across and 10 to 60 down; for example, x 100 gives ACT_POS_X 100
        // and ACT_POS_X1 150.
        HashMap in = run(new ActivityRegistModifyAction(), concat(more, "PROC_ID", proc, "PROC_VER_ID", ver,
                "ACT_CONF_ID", conf, "ACT_NAME", name, "LANE_ID", lane, "ACT_SYNC_TP_CD", "Y", "ACT_TR_YN", "N",
                "ACT_POS_X", "" + x, "ACT_POS_Y", "10", "ACT_POS_X1", "" + (x + 50), "ACT_POS_Y1", "60", "DISPLAY", title(name)));
        return id(in, "ACT_ID");
    }

    /**
     * The transition is named and titled from-to, for example 12-13, which DesignerJobTest expects
     * back as the display name.
     */
    public String trs(String from, String to, Object... more) throws Exception {
        return id(run(new TRSRegistModifyAction(), concat(more, "PROC_ID", proc, "PROC_VER_ID", ver, "ACT_ID", from,
                "NEXT_ACT_ID", to, "TRS_NAME", from + "-" + to, "TRS_COND_RETURN_YN", "Y", "PARTICIPANT_ALL_YN", "N",
                "PREV_PERFORMER_YN", "N", "NEXT_ACT_DISPLAY_ORDER", "1", "DISPLAY", title(from + "-" + to))), "RESULT");
    }

    /**
     * The fixed pairs kv come first and more after. AdminCall.run puts the pairs into the map in
     * order, so a key in more that repeats a fixed key replaces it. An extra ACT_ID makes act
     * modify that activity, as ActivityJobTest does.
     */
    static Object[] concat(Object[] more, Object... kv) {
        Object[] all = Arrays.copyOf(kv, kv.length + more.length);
        System.arraycopy(more, 0, all, kv.length, more.length);
        return all;
    }
}
