/*
 * Reads one activity attribute configuration by primary key and its field display rows. The
 * results go into the output map under RESULT and DISPLAY. The calls only read, so no transaction
 * is begun or committed.
 */
package com.ixdevia.wf.actions.activity;

import com.ixdevia.wf.actions.WFAction;
import com.ixdevia.wf.internal.dao.wfact.WfactattrconfDAO;
import com.ixdevia.wf.internal.dao.wffielddisplay.WffielddisplayDAO;

import java.math.BigDecimal;
import java.util.HashMap;

public class ActivityConfAttrInfoGetAction extends WFAction {
    public static final String RCS_ID = "$Id: ActivityConfAttrInfoGetAction.java,v 1.2 2007/01/26 07:09:20 wfdev Exp $";
    public static final String RCS_REV = "$Revision: 1.2 $";

    public HashMap execute(HashMap in) throws Exception {
        WfactattrconfDAO dao = new WfactattrconfDAO();
        try {
            HashMap outputHash = new HashMap();
            // findByPrimaryKey receives the whole request map, while the display lookup below
            // needs the id parsed separately.
            genOutputHash(outputHash, dao.findByPrimaryKey(in), "RESULT");
            // The display DAO reuses the first DAO's DB assistant, so both queries share the one
            // connection that is closed in finally.
            WffielddisplayDAO fieldDao = new WffielddisplayDAO(dao.getDBAssistant());
            BigDecimal id = new BigDecimal((String)in.get("ACT_ATTR_CONF_ID"));
            genOutputHash(outputHash, fieldDao.findByTargetId(id, "WF_ACT_ATTR_CONF"), "DISPLAY");
            return outputHash;
        } finally {
            dao.close();
        }
    }

}
