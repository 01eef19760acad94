/*
 * Returns every activity configuration of a package, plus the package's context menu entries and
 * transition restriction settings. The configurations come from the ProcessDefService activity
 * definition, not from a DAO. The menus and restrictions come from two DAOs sharing one
 * connection. Keys are RESULT, CONTEXT-MENU and TRS-RESTRICT.
 */
package com.ixdevia.wf.actions.activity;

import com.ixdevia.wf.actions.WFAction;
import com.ixdevia.wf.def.ProcessDefService;
import com.ixdevia.wf.def.act.WfactconfModel;
import com.ixdevia.wf.internal.dao.wfact.WfactconfcontextmenuDAO;
import com.ixdevia.wf.internal.dao.wftrs.WftrsrestrictconfDAO;

import java.math.BigDecimal;
import java.util.HashMap;

import jspeed.websvc.WSParam;

public class ActivityConfListGetAction extends WFAction {
    public static final String RCS_ID = "$Id: ActivityConfListGetAction.java,v 1.5 2007/01/26 07:09:20 wfdev Exp $";
    public static final String RCS_REV = "$Revision: 1.5 $";

    public HashMap execute(HashMap in) throws Exception {
        HashMap outputHash = new HashMap();
        HashMap codeMap = new HashMap();
        codeMap.put("ACT_CONF_TP_CD", "5000");
        codeMap.put("ACT_INVK_TP_CD", "INVK");
        codeMap.put("ACT_ICON_SHAPE", "ICON");
        // WSParam wraps the request map so parameters can be read through getParameter.
        // listActConf reads from the same object.
        WSParam request = new WSParam(in);
        setCodeMap(codeMap, request.getParameter("SESS_LANG_TYPE"));
        // listActConf runs before any DAO is opened, so it uses no connection of this action.
        genOutputHash(outputHash, listActConf(request), "RESULT");
        WfactconfcontextmenuDAO dao = new WfactconfcontextmenuDAO();
        try {
            genOutputHash(outputHash, dao.findByPkgId(in), "CONTEXT-MENU");
            WftrsrestrictconfDAO trsRestrictDao = new WftrsrestrictconfDAO(dao.getDBAssistant());
            // PKG_ID must be a numeric string. It is parsed here and again inside listActConf. The
            // "Y" flag is passed as it stands.
            genOutputHash(outputHash, trsRestrictDao.findByPkgId(new BigDecimal((String)in.get("PKG_ID")), "Y"), "TRS-RESTRICT");
        } finally {
            dao.close();
        }
        return outputHash;
    }

    /**
     * Turns each WfactconfModel of the package into a map with the session language, keeping the
     * service's order. A package with no configurations yields an empty array, not null.
     */
    public HashMap[] listActConf(WSParam request) throws Exception {
        WfactconfModel[] model = ProcessDefService.getInstance()
            .getActivityDef().listActivityConf(new BigDecimal(request.getParameter("PKG_ID")));
        HashMap[] result = new HashMap[model.length];
        for (int i=0; i<model.length; i++) {
            result[i] = model[i].toHashMap(request.getParameter("SESS_LANG_TYPE"));
        }
        return result;
    }
}
