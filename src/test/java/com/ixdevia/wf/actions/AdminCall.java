package com.ixdevia.wf.actions;

import com.ixdevia.wf.ActionCall;
import com.ixdevia.wf.actions.pkg.PkgRegistModifyAction;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import jspeed.websvc.Action;

/** Calls of the definition administration actions as the action host makes them, for user 1. */
public class AdminCall {
    /** Runs action with the input given as key, value, key, value ... */
    public static HashMap run(Action action, Object... kv) throws Exception {
        HashMap in = new HashMap();
        for (int i = 0; i < kv.length; i += 2) in.put(kv[i], kv[i + 1]);
        return ActionCall.run(action, in);
    }

    /** The id RESULT of a register action, as the String the next calls send. */
    public static String id(HashMap out) {
        return out.get("RESULT").toString();
    }

    /** DISPLAY input: one Korean title row. */
    public static ArrayList title(String t) {
        ArrayList rows = new ArrayList();
        rows.add(new ArrayList(Arrays.asList("ko-KR", t, t + " desc")));
        return rows;
    }

    public static List rows(HashMap out, String key) {
        return (List) out.get(key);
    }

    /** The row of rows whose column col holds id (compared as text), or null. */
    public static Map row(List rows, String col, String id) {
        for (Object r : rows) if (id.equals(String.valueOf(((Map) r).get(col)))) return (Map) r;
        return null;
    }

    public static Map first(HashMap out, String key) {
        return (Map) rows(out, key).get(0);
    }

    /** A new package to hold the definitions of one test. */
    public static String pkg() throws Exception {
        return id(run(new PkgRegistModifyAction(), "PKG_NAME", "p" + System.nanoTime(), "DISPLAY", title("Package")));
    }

    /** Runs action, which must fail (a mistake the code checks for). */
    public static void fails(Action action, Object... kv) {
        try {
            run(action, kv);
        } catch (Exception expected) {
            return;
        }
        throw new AssertionError(action.getClass().getSimpleName() + " accepted a mistake");
    }
}
