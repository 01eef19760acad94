/*
 * Inserts or updates an activity attribute configuration, then saves its field display rows in the
 * same transaction. After the commit it reloads in-memory data through the handler. The record id
 * is returned under RESULT.
 */
package com.ixdevia.wf.actions.activity;

import com.ixdevia.wf.actions.WFAction;
import com.ixdevia.wf.def.ParamDisplayHandler;
import com.ixdevia.wf.internal.dao.wfact.WfactattrconfDAO;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

public class ActivityConfAttrRegistModifyAction extends WFAction {
    public static final String RCS_ID = "$Id: ActivityConfAttrRegistModifyAction.java,v 1.2 2007/01/26 07:09:20 wfdev Exp $";
    public static final String RCS_REV = "$Revision: 1.2 $";

    public HashMap execute(HashMap in) throws Exception {
        WfactattrconfDAO dao = new WfactattrconfDAO();
        try {
            dao.begin();
            // The stamp goes into the request map before the branch, so the insert and the update
            // both carry UPD_DT.
            addUpdateDate(in);
            HashMap output = new HashMap();
            boolean isUpdate = true;
            BigDecimal id;
            // A null id means a new record. After insert, the code reads the id back from the map
            // as a BigDecimal, while the update path parses the incoming string.
            if (in.get("ACT_ATTR_CONF_ID") == null) {
                dao.insert(in);
                isUpdate = false;
                id = (BigDecimal)in.get("ACT_ATTR_CONF_ID");
            } else {
                dao.update(in);
                id = new BigDecimal((String)in.get("ACT_ATTR_CONF_ID"));
            }
            ParamDisplayHandler pd = new ParamDisplayHandler(dao.getDBAssistant(), id, "WF_ACT_ATTR_CONF");
            ArrayList display = (ArrayList)in.get("DISPLAY");
            // isUpdate tells addDisplay whether the target already existed. Both branches pass it
            // the same display list from DISPLAY.
            pd.addDisplay(isUpdate, display);
            output.put("RESULT", id);
            dao.commit();
            // reloadMem runs only after commit, so the reload reads the committed rows.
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
