/*
 * Fakes the servlet request and response with dynamic proxies so that a servlet can be called
 * directly. params and attrs back the request, and the session comes from ActionCall for the given
 * user. A forward through getRequestDispatcher is recorded rather than performed, so after the
 * call forward and fwd tell which page was chosen and which parameters it saw.
 */
package com.ixdevia.wf.work;

import com.ixdevia.wf.ActionCall;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import javax.servlet.RequestDispatcher;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/** A request to a servlet, as the container would hand it over, for a signed-in user. */
public class Http {
    public final Map<String, String[]> params = new HashMap<String, String[]>();
    public final Map<String, Object> attrs = new HashMap<String, Object>();
    public final HttpSession session;
    /** The page the servlet forwarded to, with the parameters it saw then. */
    public String forward;
    public Map<String, String[]> forwardParams;

    public Http(int userId) throws Exception {
        session = ActionCall.session(userId);
    }

    public Http param(String name, Object value) {
        // Each parameter holds a single value, which replaces any earlier value of that name.
        params.put(name, new String[]{String.valueOf(value)});
        return this;
    }

    public HttpServletRequest request() {
        return (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{HttpServletRequest.class},
                (proxy, m, a) -> {
                    switch (m.getName()) {
                        // Only the listed request methods are answered; any other returns null,
                        // which makes the proxy throw for a method with a primitive return type.
                        case "getParameter": return params.containsKey(a[0]) ? params.get(a[0])[0] : null;
                        case "getParameterValues": return params.get(a[0]);
                        case "getParameterNames": return Collections.enumeration(params.keySet());
                        case "getParameterMap": return params;
                        case "getAttribute": return attrs.get(a[0]);
                        case "setAttribute": attrs.put((String) a[0], a[1]); return null;
                        case "removeAttribute": attrs.remove(a[0]); return null;
                        case "getSession": return session;
                        case "getContextPath": return "";
                        case "getRequestDispatcher":
                            return (RequestDispatcher) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{RequestDispatcher.class},
                                    (p2, m2, a2) -> {
                                        // a[0] is the path given to getRequestDispatcher;
                                        // whichever dispatcher method is called, it only records
                                        // that path and the parameters of the request it receives.
                                        forward = (String) a[0];
                                        HttpServletRequest r = (HttpServletRequest) a2[0];
                                        // The parameters are copied into a new map, so later puts
                                        // into params do not show in forwardParams.
                                        forwardParams = new HashMap<String, String[]>(r.getParameterMap());
                                        return null;
                                    });
                        default: return null;
                    }
                });
    }

    public HttpServletResponse response() {
        // Every response method returns null, so a servlet that asks for a writer or stream gets
        // null.
        return (HttpServletResponse) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{HttpServletResponse.class},
                (proxy, m, a) -> null);
    }

    public String fwd(String name) {
        // Null when nothing was forwarded or the parameter was not passed; otherwise its first
        // value.
        String[] v = forwardParams == null ? null : forwardParams.get(name);
        return v == null ? null : v[0];
    }
}
