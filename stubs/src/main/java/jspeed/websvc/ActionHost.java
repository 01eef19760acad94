/*
 * Stand-in for the web framework's action dispatcher, mapped at /action/*: the path names the
 * action class under com.ixdevia.wf.actions (POST /action/pkg.PkgListGetAction). The input is a
 * JSON object (strings and numbers become String, arrays ArrayList, objects HashMap), or the
 * fields of a multipart form whose file part is the attachment. SESS_LANG_TYPE and SESS_USER_ID
 * come from the session. The output map is answered as JSON; an exception answers HTTP 500 with
 * its message.
 */
package jspeed.websvc;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.http.Part;
import jspeed.base.jdbc.CacheResultSet;
import jspeed.base.property.PropertyService;

public class ActionHost extends HttpServlet {
    public static final String ACTION_PACKAGE = "com.ixdevia.wf.actions.";

    protected void service(HttpServletRequest req, HttpServletResponse res) throws IOException {
        res.setContentType("application/json; charset=UTF-8");
        try {
            String name = req.getPathInfo() == null ? "" : req.getPathInfo().substring(1);
            Action action = (Action) Class.forName(ACTION_PACKAGE + name).getDeclaredConstructor().newInstance();
            HashMap in = new HashMap();
            byte[] attachment = null;
            String type = req.getContentType();
            if (type != null && type.startsWith("multipart/")) {
                for (Part p : req.getParts()) {
                    byte[] data = read(p.getInputStream());
                    if (p.getSubmittedFileName() != null) attachment = data;
                    else in.put(p.getName(), new String(data, "UTF-8"));
                }
            } else {
                JsonElement body = JsonParser.parseReader(new InputStreamReader(req.getInputStream(), "UTF-8"));
                if (body.isJsonObject()) in = (HashMap) fromJson(body);
            }
            res.getWriter().write(new Gson().toJson(toJson(call(action, in, req.getSession(), attachment))));
        } catch (Throwable e) {
            Throwable t = e instanceof java.lang.reflect.InvocationTargetException ? e.getCause() : e;
            t.printStackTrace();
            res.setStatus(500);
            JsonObject err = new JsonObject();
            err.addProperty("ERROR", String.valueOf(t.getMessage() == null ? t.toString() : t.getMessage()));
            res.getWriter().write(err.toString());
        }
    }

    /** Runs action as the host does: the session's language and user are added to in. */
    public static HashMap call(Action action, HashMap in, HttpSession session, byte[] attachment) throws Exception {
        String lang = (String) session.getAttribute("SESS_LANG_TYPE");
        if (lang == null) lang = PropertyService.getInstance().getProperty("jspeed.properties", "default.LangType", "ko-KR");
        in.put("SESS_LANG_TYPE", lang);
        Object user = session.getAttribute("SESS_USER_ID");
        if (user != null) in.put("SESS_USER_ID", user.toString());
        action.prepare(session, lang, attachment);
        return action.execute(in);
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0;) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static Object fromJson(JsonElement e) {
        if (e == null || e.isJsonNull()) return null;
        if (e.isJsonArray()) {
            ArrayList list = new ArrayList();
            for (JsonElement x : (JsonArray) e) list.add(fromJson(x));
            return list;
        }
        if (e.isJsonObject()) {
            HashMap map = new HashMap();
            for (Map.Entry<String, JsonElement> x : ((JsonObject) e).entrySet()) map.put(x.getKey(), fromJson(x.getValue()));
            return map;
        }
        return e.getAsString();
    }

    /** Maps, lists, arrays and result sets as JSON-ready values; other objects as their text. */
    static Object toJson(Object o) throws Exception {
        if (o == null || o instanceof String || o instanceof Number || o instanceof Boolean) return o;
        if (o instanceof Map) {
            LinkedHashMap out = new LinkedHashMap();
            for (Object k : ((Map) o).keySet()) out.put(String.valueOf(k), toJson(((Map) o).get(k)));
            return out;
        }
        if (o instanceof CacheResultSet) {
            CacheResultSet rs = (CacheResultSet) o;
            ArrayList rows = new ArrayList();
            rs.initRow();
            while (rs.next()) rows.add(toJson(rs.getMap()));
            return rows;
        }
        ArrayList list = new ArrayList();
        if (o instanceof Collection) {
            for (Object x : (Collection) o) list.add(toJson(x));
            return list;
        }
        if (o.getClass().isArray()) {
            for (int i = 0; i < Array.getLength(o); i++) list.add(toJson(Array.get(o, i)));
            return list;
        }
        return o.toString();
    }
}
