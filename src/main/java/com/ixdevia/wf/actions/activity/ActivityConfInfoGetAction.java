/*
 * Loads one activity configuration with its field display rows and parameters. They go under
 * RESULT, DISPLAY and PARAMETER, with three code groups set for the session language. All three
 * queries share one connection and need no transaction.
 */
package com.ixdevia.wf.actions.activity;

import com.ixdevia.wf.actions.WFAction;
import com.ixdevia.wf.internal.dao.wfact.WfactconfDAO;
import com.ixdevia.wf.internal.dao.wffielddisplay.WffielddisplayDAO;
import com.ixdevia.wf.internal.dao.wfparam.WfparamDAO;

import java.math.BigDecimal;
import java.util.HashMap;

public class ActivityConfInfoGetAction extends WFAction {
    public static final String RCS_ID = "$Id: ActivityConfInfoGetAction.java,v 1.2 2007/01/26 07:09:20 wfdev Exp $";
    public static final String RCS_REV = "$Revision: 1.2 $";

    public HashMap execute(HashMap in) throws Exception {
        HashMap outputHash = new HashMap();
        // The code map is registered before the DAO is opened, so this step never holds a
        // connection.
        HashMap codeMap = new HashMap();
        codeMap.put("ACT_CONF_TP_CD", "5000");
        codeMap.put("ACT_INVK_TP_CD", "INVK");
        codeMap.put("ACT_ICON_SHAPE", "ICON");
        setCodeMap(codeMap, (String)in.get("SESS_LANG_TYPE"));

        WfactconfDAO dao = new WfactconfDAO();
        try {
            // Parsing inside try means a bad ACT_CONF_ID still reaches the close in finally.
            BigDecimal id = new BigDecimal((String)in.get("ACT_CONF_ID"));
            genOutputHash(outputHash, dao.findByPrimaryKey(id), "RESULT");
            WffielddisplayDAO fieldDao = new WffielddisplayDAO(dao.getDBAssistant());
            genOutputHash(outputHash, fieldDao.findByTargetId(id, "WF_ACT_CONF"), "DISPLAY");
            WfparamDAO pDao = new WfparamDAO(dao.getDBAssistant());
            // WfparamDAO.findByTargetId takes the table name first and the id second, the reverse
            // of the display DAO above.
            genOutputHash(outputHash, pDao.findByTargetId("WF_ACT_CONF", id), "PARAMETER");
        } finally {
            dao.close();
        }
        return outputHash;
    }

}
