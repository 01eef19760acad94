/*
 * Sign-in stand-in (the product's sign-in service is not rebuilt), mapped at /login:
 * /login?USER_ID=n[&LANG_TYPE=en-US] puts user n of the stand-in user tables (CM_USER and its
 * group/role pairs in CM_USER_GROUP_ROLE) into the session, with SESS_LANG_TYPE.
 */
package com.ixdevia.common.server.user;

import java.io.IOException;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import jspeed.base.property.PropertyService;
import jspeed.base.query.DBAssistant;

public class LoginServlet extends HttpServlet {
    protected void service(HttpServletRequest req, HttpServletResponse res) throws IOException {
        res.setContentType("text/plain; charset=UTF-8");
        try {
            String lang = req.getParameter("LANG_TYPE");
            if (lang == null) lang = PropertyService.getInstance().getProperty("jspeed.properties", "default.LangType", "ko-KR");
            if (!signIn(req.getSession(), new BigDecimal(req.getParameter("USER_ID")), lang)) {
                res.setStatus(403);
                res.getWriter().println("no such user");
                return;
            }
            res.getWriter().println("signed in as " + new SessionHelper(req.getSession()).getLoginId());
        } catch (Exception e) {
            res.setStatus(500);
            res.getWriter().println(e.getMessage());
        }
    }

    /** Puts the user into session; false when there is no such user. */
    public static boolean signIn(HttpSession session, BigDecimal userId, String lang) throws Exception {
        DBAssistant dba = new DBAssistant(LoginServlet.class);
        try {
            HashMap info = new HashMap();
            try (PreparedStatement ps = dba.prepare("SELECT USER_ID, USER_NAME, LOGIN_ID FROM CM_USER WHERE USER_ID = ?", new Object[]{userId});
                 ResultSet rs = ps.executeQuery()) {
                if (!rs.next()) return false;
                info.put("USER_ID", rs.getBigDecimal(1));
                info.put("USER_NAME", rs.getString(2));
                info.put("LOGIN_ID", rs.getString(3));
            }
            ArrayList groups = new ArrayList();
            try (PreparedStatement ps = dba.prepare("SELECT GROUP_ID, ROLE_ID, GROUP_NAME, ROLE_NAME FROM CM_USER_GROUP_ROLE WHERE USER_ID = ? ORDER BY GROUP_ID, ROLE_ID", new Object[]{userId});
                 ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    HashMap g = new HashMap();
                    g.put("GROUP_ID", rs.getBigDecimal(1));
                    g.put("ROLE_ID", rs.getBigDecimal(2));
                    g.put("GROUP_NM", rs.getString(3));
                    g.put("ROLE_NM", rs.getString(4));
                    groups.add(g);
                }
            }
            session.setAttribute(SessionHelper.USER_INFO, info);
            session.setAttribute(SessionHelper.GROUP_ROLE, groups);
            session.setAttribute("SESS_USER_ID", info.get("USER_ID"));
            session.setAttribute("SESS_LANG_TYPE", lang);
            return true;
        } finally {
            dba.close();
        }
    }
}
