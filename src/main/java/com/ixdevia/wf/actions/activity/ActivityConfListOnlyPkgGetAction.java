/*
 * Lists the activity configurations of the package in PKG_ID through WfactconfDAO.findByPkgId with
 * the flag "N". The list goes under RESULT, with the same three code groups that the other
 * configuration actions register.
 */
package com.ixdevia.wf.actions.activity;

import com.ixdevia.wf.actions.WFAction;
import com.ixdevia.wf.internal.dao.wfact.WfactconfDAO;

import java.math.BigDecimal;
import java.util.HashMap;

public class ActivityConfListOnlyPkgGetAction extends WFAction {
    public static final String RCS_ID = "$Id: ActivityConfListOnlyPkgGetAction.java,v 1.1 2007/01/26 07:09:20 wfdev Exp $";
    public static final String RCS_REV = "$Revision: 1.1 $";

    public HashMap execute(HashMap in) throws Exception {
        HashMap outputHash = new HashMap();
        HashMap codeMap = new HashMap();
        codeMap.put("ACT_CONF_TP_CD", "5000");
        codeMap.put("ACT_INVK_TP_CD", "INVK");
        codeMap.put("ACT_ICON_SHAPE", "ICON");

        setCodeMap(codeMap, (String)in.get("SESS_LANG_TYPE"));
        WfactconfDAO dao = new WfactconfDAO();
        try {
            // PKG_ID must be a numeric string. A bad value throws inside try, so the DAO is still
            // closed.
            genOutputHash(outputHash, dao.findByPkgId(new BigDecimal((String)in.get("PKG_ID")), "N"), "RESULT");
        } finally {
            dao.close();
        }
        return outputHash;
    }

}
