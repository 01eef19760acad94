/*
 * Lists the attribute configurations belonging to an activity configuration, found by
 * findByActConfId1 from the request map. The list goes under RESULT, with two code groups
 * registered for the session language.
 */
package com.ixdevia.wf.actions.activity;

import com.ixdevia.wf.actions.WFAction;
import com.ixdevia.wf.internal.dao.wfact.WfactattrconfDAO;

import java.util.HashMap;

public class ActivityConfAttrListGetAction extends WFAction {
    public static final String RCS_ID = "$Id: ActivityConfAttrListGetAction.java,v 1.5 2007/01/26 07:52:00 wfdev Exp $";
    public static final String RCS_REV = "$Revision: 1.5 $";

    public HashMap execute(HashMap in) throws Exception {
        WfactattrconfDAO attrConfDao = new WfactattrconfDAO();
        try {
            // Each output column is paired with a code group name. The map is handed to setCodeMap
            // with SESS_LANG_TYPE before any output is generated.
            HashMap codeMap = new HashMap();
            codeMap.put("ACT_ATTR_INS_TP_CD", "INPT");
            codeMap.put("ACT_ATTR_DATA_TP_CD", "5001");
            setCodeMap(codeMap, (String)in.get("SESS_LANG_TYPE"));
            HashMap outputHash = new HashMap();
            genOutputHash(outputHash, attrConfDao.findByActConfId1(in), "RESULT");
            return outputHash;
        } finally {
            attrConfDao.close();
        }
    }

}
