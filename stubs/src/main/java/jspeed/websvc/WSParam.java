/*
 * Stand-in for the web framework's request wrapper. In servlet mode it reads the HTTP request
 * (parameters set here win), its attributes and session, and forwards on the server. Made from an
 * action's input map it reads that map (a list value gives the parallel values of a name), and
 * records the forward page and the result sets that applications hand back.
 */
package jspeed.websvc;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import jspeed.base.jdbc.CacheResultSet;

public class WSParam {
    private HttpServletRequest request;
    private HttpServletResponse response;
    private final HashMap params;
    private final HashMap attributes = new HashMap();
    private HttpSession session;
    private String forwardPage;
    private HashMap outputHash;
    private final HashMap codeMap = new HashMap();

    public WSParam(HttpServletRequest request, HttpServletResponse response) {
        this.request = request;
        this.response = response;
        this.params = new HashMap();
    }

    public WSParam(HashMap in) {
        this.params = in;
    }

    public WSParam(HashMap in, Action action) {
        this(in);
        this.session = action.getSession();
    }

    public String getParameter(String name) {
        if (params.containsKey(name) || request == null) {
            Object v = params.get(name);
            if (v instanceof List) v = ((List) v).isEmpty() ? null : ((List) v).get(0);
            if (v instanceof Object[]) v = ((Object[]) v).length == 0 ? null : ((Object[]) v)[0];
            return v == null ? null : v.toString();
        }
        return request.getParameter(name);
    }

    public String[] getParameterValues(String name) {
        if (params.containsKey(name) || request == null) {
            Object v = params.get(name);
            if (v == null) return null;
            if (v instanceof Object[]) v = java.util.Arrays.asList((Object[]) v);
            if (!(v instanceof List)) return new String[]{v.toString()};
            List l = (List) v;
            String[] out = new String[l.size()];
            for (int i = 0; i < out.length; i++) out[i] = l.get(i) == null ? null : l.get(i).toString();
            return out;
        }
        return request.getParameterValues(name);
    }

    public void setParameter(String name, Object value) {
        params.put(name, value == null ? null : value instanceof Object[] || value instanceof List ? value : value.toString());
    }

    /** The parameters, each with its first value. */
    public HashMap toOneParameterMap() {
        HashMap out = new HashMap();
        if (request != null) {
            for (Enumeration e = request.getParameterNames(); e.hasMoreElements();) {
                String n = (String) e.nextElement();
                out.put(n, request.getParameter(n));
            }
        }
        for (Iterator it = params.keySet().iterator(); it.hasNext();) {
            String n = (String) it.next();
            out.put(n, getParameter(n));
        }
        return out;
    }

    public Object getAttribute(String name) {
        return request != null ? request.getAttribute(name) : attributes.get(name);
    }

    public void setAttribute(String name, Object value) {
        if (request != null) request.setAttribute(name, value);
        else attributes.put(name, value);
    }

    public String getHeader(String name) {
        return request == null ? null : request.getHeader(name);
    }

    public HttpSession getSession() {
        if (session == null && request != null) session = request.getSession();
        return session;
    }

    public void setSession(HttpSession session) {
        this.session = session;
    }

    public HttpServletRequest getRequest() {
        return request;
    }

    public HttpServletResponse getResponse() {
        return response;
    }

    /**
     * Servlet mode: a server-side forward (request attributes are kept; the forwarded page reads
     * the parameters as set here). Map mode: the page is recorded.
     */
    public void forward(String page) throws Exception {
        forwardPage = page;
        if (request != null && response != null) request.getRequestDispatcher(page).forward(new HttpServletRequestWrapper(request) {
            public String getParameter(String name) { return WSParam.this.getParameter(name); }
            public String[] getParameterValues(String name) { return WSParam.this.getParameterValues(name); }
            public Enumeration getParameterNames() { return java.util.Collections.enumeration(getParameterMap().keySet()); }
            public Map getParameterMap() {
                HashMap out = new HashMap();
                for (Iterator it = toOneParameterMap().keySet().iterator(); it.hasNext();) {
                    String n = (String) it.next();
                    out.put(n, getParameterValues(n));
                }
                return out;
            }
        }, response);
    }

    public String getForwardPage() {
        return forwardPage;
    }

    /** Servlet mode: also a request attribute of that name, for the page forwarded to. */
    public void addOutputHash(String name, CacheResultSet rs) {
        if (outputHash == null) outputHash = new HashMap();
        outputHash.put(name, rs);
        if (request != null) request.setAttribute(name, rs);
    }

    public HashMap getOutputHash() {
        return outputHash;
    }

    public HashMap getCodeMap() {
        return codeMap;
    }
}
