/*
 * Runs an Action through ActionHost.call with a session that lives only in memory. session builds
 * a proxy HttpSession whose attributes sit in a plain map, then signs the given user in on it
 * through LoginServlet.signIn. run hands that session and the input map to the host, and each call
 * makes a new session, so nothing carries over between calls.
 */
package com.ixdevia.wf;

import com.ixdevia.common.server.user.LoginServlet;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.util.HashMap;
import javax.servlet.http.HttpSession;
import jspeed.websvc.Action;
import jspeed.websvc.ActionHost;

/** Runs actions as the action host does, for a user signed in through the sign-in stand-in. */
public class ActionCall {
    /** A session (attributes only) with userId signed in, in the default language. */
    public static HttpSession session(int userId) throws Exception {
        // The handler below keeps every attribute in this map, which it captures, so the map lives
        // as long as the session object.
        final HashMap<String, Object> attrs = new HashMap<String, Object>();
        HttpSession s = (HttpSession) Proxy.newProxyInstance(ActionCall.class.getClassLoader(), new Class[]{HttpSession.class},
                (proxy, m, args) -> {
                    // Only these four methods are served; every other HttpSession method returns
                    // null.
                    switch (m.getName()) {
                        case "getAttribute": return attrs.get(args[0]);
                        case "setAttribute": attrs.put((String) args[0], args[1]); return null;
                        case "removeAttribute": attrs.remove(args[0]); return null;
                        // A fixed id, so every session made here reports the same one.
                        case "getId": return "test";
                        default: return null;
                    }
                });
        // Signs userId in, as a BigDecimal, with the ko-KR language.
        LoginServlet.signIn(s, new BigDecimal(userId), "ko-KR");
        return s;
    }

    /**
     * A new session is built for each call.
     */
    public static HashMap run(Action action, HashMap in, int userId) throws Exception {
        return ActionHost.call(action, in, session(userId), null);
    }

    /**
     * User 1 is the default caller.
     */
    public static HashMap run(Action action, HashMap in) throws Exception {
        return run(action, in, 1);
    }
}
