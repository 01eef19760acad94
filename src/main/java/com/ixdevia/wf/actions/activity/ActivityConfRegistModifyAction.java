/*
 * Inserts or updates an activity configuration, then saves both its field display rows and its
 * parameters in one transaction. After the commit it reloads in-memory data. The configuration id
 * is returned under RESULT.
 */
package com.ixdevia.wf.actions.activity;

import com.ixdevia.wf.actions.WFAction;
import com.ixdevia.wf.def.ParamDisplayHandler;
import com.ixdevia.wf.internal.dao.wfact.WfactconfDAO;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

public class ActivityConfRegistModifyAction extends WFAction {
    public static final String RCS_ID = "$Id: ActivityConfRegistModifyAction.java,v 1.2 2007/01/26 07:09:20 wfdev Exp $";
    public static final String RCS_REV = "$Revision: 1.2 $";

    public HashMap execute(HashMap in) throws Exception {
        WfactconfDAO dao = new WfactconfDAO();
        try {
            dao.begin();
            addUpdateDate(in);
            HashMap output = new HashMap();
            boolean isUpdate = true;
            BigDecimal actId;
            // Only a null ACT_CONF_ID selects insert. After insert, the generated id is read back
            // from the map as a BigDecimal.
            if (in.get("ACT_CONF_ID") == null) {
                dao.insert(in);
                isUpdate = false;
                actId = (BigDecimal)in.get("ACT_CONF_ID");
            } else {
                dao.update(in);
                actId = new BigDecimal((String)in.get("ACT_CONF_ID"));
            }
            // The handler shares the DAO's DB assistant, so the display and parameter writes
            // commit or roll back with the configuration row.
            ParamDisplayHandler pd = new ParamDisplayHandler(dao.getDBAssistant(), actId, "WF_ACT_CONF");
            ArrayList display = (ArrayList)in.get("DISPLAY");
            pd.addDisplay(isUpdate, display);
            ArrayList param = (ArrayList)in.get("PARAM");
            // Parameters get the same isUpdate flag as displays, so both follow the
            // insert-or-update decision made above.
            pd.addParam(isUpdate, param);
            output.put("RESULT", actId);
            dao.commit();
            // The reload happens after commit so that it sees the saved rows.
            pd.reloadMem();
            return output;
        } catch (Exception e) {
            dao.rollback();
            throw e;
        } finally {
            dao.close();
        }
    }

}
