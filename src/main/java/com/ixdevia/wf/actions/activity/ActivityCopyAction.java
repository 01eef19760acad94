/*
 * Copies an existing activity, identified by SRC_ACT_ID, inside one transaction by using
 * CopyActivity on the DAO's connection. RESULT is "1" once the copy commits. Any failure rolls
 * back and is rethrown.
 */
package com.ixdevia.wf.actions.activity;

import com.ixdevia.wf.actions.WFAction;
import com.ixdevia.wf.def.act.impl.CopyActivity;
import com.ixdevia.wf.internal.dao.wfact.WfactDAO;

import java.math.BigDecimal;
import java.util.HashMap;

public class ActivityCopyAction extends WFAction {
    public static final String RCS_ID = "$Id: ActivityCopyAction.java,v 1.2 2007/01/26 07:09:20 wfdev Exp $";
    public static final String RCS_REV = "$Revision: 1.2 $";

    public HashMap execute(HashMap in) throws Exception {
        WfactDAO dao = new WfactDAO();
        try {
            dao.begin();
            // CopyActivity is built on the DAO's DB assistant so its writes join this transaction.
            // The second argument is passed as null.
            CopyActivity copyAct = new CopyActivity(dao.getDBAssistant(), null);
            // SRC_ACT_ID must be a numeric string. The whole request map also goes to copyById.
            copyAct.copyById(in, new BigDecimal((String)in.get("SRC_ACT_ID")));
            dao.commit();
            HashMap outputHash = new HashMap();
            // RESULT is a fixed "1", not a row count.
            outputHash.put("RESULT", "1");
            return outputHash;
        } catch (Exception e) {
            dao.rollback();
            throw e;
        } finally {
            dao.close();
        }
    }

}
