/* Stand-in for the surrounding product's session reader: the signed-in user that LoginServlet put in the session. */
package com.ixdevia.common.server.user;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import javax.servlet.http.HttpSession;

public class SessionHelper {
    static final String USER_INFO = "SESS_USER_INFO";
    static final String GROUP_ROLE = "SESS_GROUP_ROLE";
    private final HttpSession session;

    public SessionHelper(HttpSession session) {
        this.session = session;
    }

    private HashMap info() {
        HashMap m = session == null ? null : (HashMap) session.getAttribute(USER_INFO);
        return m == null ? new HashMap() : m;
    }

    public BigDecimal getUserId() {
        return (BigDecimal) info().get("USER_ID");
    }

    public String getUserName() {
        return (String) info().get("USER_NAME");
    }

    public String getLoginId() {
        return (String) info().get("LOGIN_ID");
    }

    public Object getUserInfo(String key) {
        return info().get(key);
    }

    /** The user's group/role pairs: maps of GROUP_ID, ROLE_ID, GROUP_NM, ROLE_NM. */
    public ArrayList getGroupRoleIds() {
        ArrayList l = session == null ? null : (ArrayList) session.getAttribute(GROUP_ROLE);
        return l == null ? new ArrayList() : l;
    }

    public BigDecimal[] getGroupIds() {
        LinkedHashSet ids = new LinkedHashSet();
        for (Object o : getGroupRoleIds()) ids.add(((HashMap) o).get("GROUP_ID"));
        return (BigDecimal[]) ids.toArray(new BigDecimal[0]);
    }

    /** No one acts for another user here. */
    public HashMap getOrgInfo() {
        return null;
    }
}
